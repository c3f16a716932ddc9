/*
 * Prints a fixed local file's last-modified time in milliseconds; File.lastModified returns 0 when
 * the file is missing.
 */
package com.melnelor.bdf.util.configuration;

import java.io.File;

public class test {

    public static void main(String[] args) {
        String path= "D:\\test\\1.txt";
        File f= new File(path);
        System.out.println(f.lastModified());
    }
}
