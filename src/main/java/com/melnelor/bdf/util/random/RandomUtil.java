/*
 * Builds random strings of digits, upper-case letters or any caller-given characters, left-pads
 * strings with zeros, and spells a number's digits one by one in Chinese. All three random helpers
 * go through getRandomString, which draws each character from SecureRandom.
 */
package com.melnelor.bdf.util.random;

import com.melnelor.bdf.util.exception.BaseException;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 
 * 功能:随机数工具类
 *
 */
public class RandomUtil {

	public static final String NumberString = "0123456789";
	public static final String CharString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * 指定长度生成随机数
	 * @param length
	 */
	public static String getRandomNumber(int length){
		return RandomUtil.getRandomString(NumberString, length);
	}
	/**
	 * 指定长度生成随机英文字母
	 * @param length
	 */
	public static String getRandomChar(int length){
		return RandomUtil.getRandomString(CharString, length);
	}
	/**
	 * 指定长度生成数字英文混合字符
	 * @param length
	 */
	public static String getRandomMix(int length){
		// The alphabet is the ten digits then the 26 letters, so each position is a digit with
		// chance 10/36.
		return RandomUtil.getRandomString(NumberString+CharString, length);
	}
	/**
	 * 根据源字符串和长度生成随机数字符
	 * @param source 源字符串
	 * @param length 长度
	 */
	public static String getRandomString(String source,int length){
		if(source == null || source.length()==0)
			throw new BaseException("the source is null,unable to get a random string");
		if(length <=0 )
			throw new BaseException("the length not more than 0,unable to get a random string");
		
		Random random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		// Each position is an independent uniform pick by index, so a character repeated in source
		// is picked more often: source "AAB" yields 'A' two times in three.
		for(int i=0;i<length;i++){
			sb.append(source.charAt(random.nextInt(source.length())));
		}
		return sb.toString();
	}
	/**
	 * 在源字符串前面补0，使字符串长度达到指定长度
	 * @param fillStr 源字符串
	 * @param strLength 目标长度
	 * @return 补0后的字符串
	 */
	public static String fillString(String fillStr,int strLength) {
		// A string already at or over strLength is returned unchanged, not cut: fillString("42",
		// 5) gives "00042", and fillString("123456", 5) gives "123456".
		if(fillStr.length()<strLength){
			fillStr = getFillZero(strLength-fillStr.length())+fillStr;
		}
		return fillStr;
	}
	/**
	 * 获取指定长度的补0字符串，如：getFillZero(3) 返回 “000”字符串
	 * @param length 长度
	 */
	public static String getFillZero(int length) {
		StringBuilder zeros = new StringBuilder();
		// Zero or a negative length skips the loop and gives the empty string.
		for(int i=0;i<length;i++){
			zeros.append('0');
		}
		return zeros.toString();
	}
	/** 
	 * 将一个数字逐位转换为中文数字
	 * @param number
	 */  
	public String toChineseNum(int number) {
	 String digits = number +"";
	 StringBuilder str = new StringBuilder();
	 char[] chars = digits.toCharArray();
	 for(int i =0;i<chars.length;i++) {
	 // Characters other than digits are skipped, so -12 gives 一二 and 305 gives 三零五.
	 switch(chars[i]) {
	 case '0':str.append("零");break;
	 case '1':str.append("一");break;
	 case '2':str.append("二");break;
	 case '3':str.append("三");break;
	 case '4':str.append("四");break;
	 case '5':str.append("五");break;
	 case '6':str.append("六");break;
	 case '7':str.append("七");break;
	 case '8':str.append("八");break;
	 case '9':str.append("九");break;
	 }
	 }
	 return str.toString();
	}
	
}
