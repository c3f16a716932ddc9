package com.melnelor.bdf.util.http;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * parse form data and get the first uploaded item.
 * 
 *
 */
public class HttpRequestHelper {
	/**
	 * get upload file.
	 * 
	 * @param request
	 * @return
	 * @throws FileUploadException
	 */
	public static FileItem getUploadFile(HttpServletRequest request) throws FileUploadException {
		// Items past this size are written to temporary files instead of being held in memory.
		int ourMaxMemorySize = DiskFileItemFactory.DEFAULT_SIZE_THRESHOLD;
		int ourMaxRequestSize = Integer.MAX_VALUE;
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(ourMaxMemorySize);
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setSizeMax(ourMaxRequestSize);
		if (request.getContentType() == null || !request.getContentType().startsWith("multipart/form-data")) {
			throw new RuntimeException("不能解析上传的文件，请检查form是否设置【multipart/form-data】");
		}
		// parse request to item list
		@SuppressWarnings("unchecked")
		List<FileItem> items = upload.parseRequest(request);
		Iterator<FileItem> iter = items.iterator();
		if (iter.hasNext()) {
			return iter.next();
		}
		return null;
	}
}
