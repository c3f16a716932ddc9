/*
 * Converts three kinds of input into PDF files, each through its own static method with no shared
 * state. htmlToPdf reads an HTML file into a string and renders it with Flying Saucer's
 * ITextRenderer using one registered font. Office2Pdf sends an office document to an OpenOffice
 * service over a socket through JODConverter. Img2Pdf places one image in an iText document,
 * scaled to a fixed width. Every method returns void and reports failures only by logging or
 * printing stack traces, so a caller cannot tell from the call whether a PDF was written.
 */
package com.melnelor.bdf.util.convert;

import com.artofsolving.jodconverter.DocumentConverter;
import com.artofsolving.jodconverter.openoffice.connection.OpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.connection.SocketOpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.converter.OpenOfficeDocumentConverter;
import com.melnelor.bdf.util.log.Loggers;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.xhtmlrenderer.pdf.ITextFontResolver;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class PdfConverter {
	/**
	 * 
	* @Description: html格式转换PDF格式
	* @param inputFile:html文件路径
	* @param outputFile:PDF存放路径
	* @param fontPath:windows字体路径
	 */
	public static void htmlToPdf(String inputFile, String outputFile,String fontPath) {  
		// The output stream opens before any reading, so the output file is created or truncated
		// even when the HTML or font later fails; try-with-resources closes it on every path.
		try (OutputStream os = new FileOutputStream(outputFile)) {
			ITextRenderer renderer = new ITextRenderer();  
			ITextFontResolver fontResolver = renderer.getFontResolver();  
			// The font must be registered before the document is set, so HTML text styled with
			// that font can be laid out; Identity-H encoding is used and false means the font is
			// not embedded.
			fontResolver.addFont(fontPath, BaseFont.IDENTITY_H, false);   
			//读取整个html文件
			StringBuffer html = new StringBuffer();
			String line="";
			// The HTML is always decoded as GBK, whatever charset the file itself declares;
			// closing the BufferedReader below also closes this reader.
			InputStreamReader in = new InputStreamReader(new FileInputStream(inputFile),"gbk");
			try (BufferedReader reader=new BufferedReader(in)) {
				// readLine drops line terminators, so each line gets "\n" back; a last line
				// without a terminator still gains one.
				while( (line=reader.readLine())!=null ){
					html.append(line);
					html.append("\n");
				}
			}
			//解析
			renderer.setDocumentFromString(html.toString());
			// layout must run before createPDF, which writes the laid-out pages to os.
			renderer.layout();  
			renderer.createPDF(os);  
		} catch (Exception e) {  
			// Every exception is swallowed here, including a missing font, unreadable input or
			// malformed markup, and the method then returns normally.
			e.printStackTrace();  
		}  

	}
	/**
	 * 
	* @Description: OFFICE文档转换成PDF文档 
	* @param officePath :要转换的office文件
	* @param pdfPath：转换后PDF文件存放路径
	* 利用OpenOffice实现（前提是需要先开启服务，端口8100）
	 */
	public static void Office2Pdf(String officePath, String pdfPath) {
		
		File fileOffice = new File(officePath);
		File filePdf = new File(pdfPath);
		
		if(!fileOffice.exists()){
			Loggers.error("OFFICE文件不存在……");
			return;
		}
		// An empty PDF file is created ahead of conversion; if that fails the error is only logged
		// and conversion is still tried.
		if(!filePdf.exists()){
			try {
				filePdf.createNewFile();
			} catch (IOException e) {
				Loggers.error("创建PDF文件失败……");
				e.printStackTrace();
			}
		}
		
		// Connects on JODConverter's default port, which the method's doc gives as 8100; the
		// service must already be listening.
		OpenOfficeConnection conn = new SocketOpenOfficeConnection(SocketOpenOfficeConnection.DEFAULT_PORT);
		try {
			conn.connect();
			DocumentConverter converter = new  
			OpenOfficeDocumentConverter(conn);
			// JODConverter picks the input and output formats from the two files' extensions.
			converter.convert(fileOffice, filePdf);
			
		} catch (Exception e) {
			Loggers.error("OFFICE2PDF转换出错，请检查连接是否开启……");
			e.printStackTrace();
		} finally {
			// A failed connect leaves the connection unconnected, so disconnect runs only after a
			// successful connect.
			if (conn.isConnected()) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * 
	* @Description: 将图片转成PDF文件
	* @param imgPath:图片的路径
	* @param pdfPath：要生成的PDF文件路径
	 */
	public static void Img2Pdf(String imgPath, String pdfPath){
		
		File fileImg = new File(imgPath);
		File filePdf = new File(pdfPath);
		
		if(!fileImg.exists()){
			Loggers.error("图片文件不存在……");
			return;
		}
		if(!filePdf.exists()){
			try {
				filePdf.createNewFile();
			} catch (IOException e) {
				Loggers.error("创建PDF文件失败……");
				e.printStackTrace();
			}
		}
		
		Document doc = new Document();
		try {
			// The writer must be bound to the document before open so that added content reaches
			// pdfPath.
			PdfWriter.getInstance(doc, new FileOutputStream(pdfPath));
			doc.open();
			Image img = Image.getInstance(imgPath);
			float height = img.getHeight();
			float width = img.getWidth();
			// Only the width sets the scale: an image 1060 wide gives 530 / 1060 * 100 = 50, so it
			// is drawn at 50% and ends up 530 wide; height is passed but ignored.
			int percent = getPercent(height, width);
			img.setAlignment(Image.MIDDLE);
			img.scalePercent(percent);
			doc.add(img);
			
		} catch (Exception e) {
			Loggers.error("Img2Pdf转换出错，请检查连接是否开启……");
			e.printStackTrace();
		}
		// close runs outside the try, so the document is closed even when adding the image failed.
		// An opened document that got no page refuses to close, and that is logged too.
		try {
			doc.close();
		} catch (Exception e) {
			Loggers.error("Img2Pdf转换出错，请检查连接是否开启……");
			e.printStackTrace();
		}
	}
	
	/**
	 * Float division then rounding to a whole percent: w = 265 gives 530 / 265 * 100 = 200, so
	 * narrow images are enlarged as well as wide ones shrunk.
	 */
	private static int getPercent(float h, float w) {
		// 按宽度统一缩放到A4纸大小
		return Math.round(530 / w * 100);
	}
	
}
