/*
 * Builds and takes apart file path strings and hands out scratch files. getClassPath takes the
 * class root from GlobalProperties and falls back to the class loader. The temp-file methods all
 * go through getDistTempPath, which creates a DistTempPath folder under java.io.tmpdir on demand.
 * They create the chosen file before returning it and try numbered suffixes when a name is taken.
 * The name-splitting helpers treat both '/' and '\' as separators and only work on strings.
 */
package com.melnelor.bdf.util.path;

import com.melnelor.bdf.util.code.CodeUtil;
import com.melnelor.bdf.util.properties.GlobalProperties;

import java.io.File;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * 路径工具类
 */
public class PathUtil {

	// A DateTimeFormatter, unlike a SimpleDateFormat, can be shared by threads.
	private static DateTimeFormatter timestampFormat = DateTimeFormatter.ofPattern(
			"yyyyMMddHHmmssSSS");

	/**
	 * 获取应用程序所在目录的绝对路径，也就是...WEB-INF/classes/的所在目录
	 * 
	 * @return 应用程序所在目录的绝对路径，也就是...WEB-INF/classes/的所在目录
	 */
	public static String getClassPath() {
		// If the lookup or decoding throws, the trace is printed and rootPath stays null or
		// undecoded; the fallback below covers it only when it is null or empty.
		String rootPath = null;
		try {
			rootPath = GlobalProperties.GetClassPath();
			rootPath = CodeUtil.urlDecode(rootPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback: the class loader's root resource ("") is turned into an absolute path, and
		// URL.getPath leaves any percent escapes in place.
		if (rootPath == null || rootPath.length() == 0)
			rootPath = new File(PathUtil.class.getClassLoader().getResource("")
					.getPath()).getAbsolutePath();
		return rootPath;
	}

	/** 获取临时文件夹的绝对路径 */
	public static String getTempPath() {
		return System.getProperty("java.io.tmpdir");
	}

	/** 获取dist的临时文件夹的绝对路径 */
	public static File getDistTempPath() {
		// mkdirs results are ignored, so a folder that cannot be made only shows up later, when
		// creating a file in it fails.
		File file = new File(getTempPath());
		if (!file.exists())
			file.mkdirs();
		file = new File(file, "DistTempPath");
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	/** 获取dist的临时文件夹中的指定路径 */
	public static File getDistTempPath(String subPath) {
		File file = getDistTempPath();
		// A null or empty subPath returns the base folder itself; otherwise subPath may span
		// several levels, and mkdirs creates them all.
		if (subPath == null || subPath.length() == 0)
			return file;
		file = new File(file, subPath);
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	/** 获取下一个可用的临时文件名 */
	public static File getDistTempFile() {
		File root = getDistTempPath();
		// The base name is F plus the current time to the millisecond, which is 17 digits; two
		// calls in the same millisecond collide and fall to the suffix loop.
		String fileName = "F"
				+ timestampFormat.format(LocalDateTime.now());
		File file = new File(root, fileName + ".tmp");

		// Tries name_1.tmp up to name_3000.tmp. After the 3000th try index reaches 3001 and the
		// loop stops, and the check below throws if that last name was taken too.
		int index = 1;
		while (file.exists()) {
			file = new File(root, fileName + "_" + index + ".tmp");
			if (++index > 3000)
				break;
		}
		if (file.exists())
			throw new RuntimeException("Unable to create new file.");
		// Any I/O failure is rethrown unchecked with its message, keeping the original exception
		// as the cause.
		try {
			file.createNewFile();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		return file;
	}

	/** 获取临时文件夹中的指定的文件名的文件，如果该文件已经存在，则自动生成新的文件名 */
	public static File getDistTempFile(String fileName) {
		// An empty name falls back to the generated timestamp name; a name not yet in use is
		// created and returned as given.
		if (fileName == null || fileName.length() == 0)
			return getDistTempFile();
		File root = getDistTempPath();
		File file = new File(root, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
			return file;
		}
		// The suffix goes before the extension: if report.csv is taken, the tries are
		// report_1.csv, report_2.csv and so on, up to the same 3000 limit.
		String extension = getFileExtension(fileName);
		fileName = getFileNameWithoutExtension(fileName);
		int index = 1;

		while (file.exists()) {
			file = new File(root, fileName + "_" + index + extension);
			if (++index > 3000)
				break;
		}
		if (file.exists())
			throw new RuntimeException("Unable to create new file.");
		try {
			file.createNewFile();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		return file;
	}

	public static String getFileName(String fullFileName) {
		// The later of the last '/' and the last '\' wins: for dir/sub\x.txt that is index 7,
		// giving x.txt; with no separator the index is -1 and the whole string comes back.
		int slantIndex = fullFileName.lastIndexOf("/");
		int backslantIndex = fullFileName.lastIndexOf("\\");

		int index = slantIndex > backslantIndex ? slantIndex : backslantIndex;
		return fullFileName.substring(index + 1);
	}

	@Deprecated
	/** 获取无扩展名的文件名 */
	public static String getFileNameWithNotExtension(String fullFileName) {
		// Behaves exactly like getFileNameWithoutExtension.
		String fileName = getFileName(fullFileName);
		int dot = fileName.lastIndexOf(".");
		if (dot > 0) {
			fileName = fileName.substring(0, dot);
		}
		return fileName;
	}

	/** 获取无扩展名的文件名 */
	public static String getFileNameWithoutExtension(String fullFileName) {
		String fileName = getFileName(fullFileName);
		int dot = fileName.lastIndexOf(".");
		// dot > 0 keeps names that only start with a dot, so .profile stays .profile, while
		// a.tar.gz becomes a.tar.
		if (dot > 0) {
			fileName = fileName.substring(0, dot);
		}
		return fileName;
	}

	public static String getFilePath(String fullFileName) {
		int slantIndex = fullFileName.lastIndexOf("/");
		int backslantIndex = fullFileName.lastIndexOf("\\");

		int index = slantIndex > backslantIndex ? slantIndex : backslantIndex;
		// No separator means no directory part and gives ""; otherwise the separator itself is
		// left out, so a/b/c.txt gives a/b.
		if (index < 0)
			return "";
		return fullFileName.substring(0, index);
	}

	/** 获取文件后缀名 */
	public static String getFileExtension(String fileName) {
		// The dot is included, as in .gz for a.tar.gz, and a string without a dot gives ""; the
		// search runs over the whole string, not just the last path segment.
		int dot = fileName.lastIndexOf(".");
		if (dot < 0)
			return "";
		return fileName.substring(dot);
	}

	/** 获取文件后缀名，结果不带"." */
	@Deprecated
	public static String getFileExtensionNotWithDot(String fileName) {
		int dot = fileName.lastIndexOf(".");
		if (dot < 0)
			return "";
		return fileName.substring(dot + 1);
	}

	/** 获取文件后缀名，结果不带"." */
	public static String getFileExtensionWithoutDot(String fileName) {
		// Same as getFileExtension without the dot: a.tar.gz gives gz.
		int dot = fileName.lastIndexOf(".");
		if (dot < 0)
			return "";
		return fileName.substring(dot + 1);
	}

	public static String getFtpFileName(String fileName) {
		String filename = "";

		// Splits on '/', drops empty segments and joins the rest with a leading '/': a//b/ becomes
		// /a/b, while "" or "/" gives "". Backslashes are not treated as separators here.
		String[] segments = fileName.split("\\/");
		for (int i = 0; i < segments.length; i++) {
			if (segments[i].length() == 0)
				continue;
			filename = filename + '/' + segments[i];
		}

		return filename;
	}

	/** 连接路径 */
	public static String combinePath(String... paths) {
		if (paths == null || paths.length == 0)
			return "";
		// Only the first part is trimmed, and it keeps its leading separator so an absolute root
		// survives: on Unix, ("/tmp/", "/a/", "b") gives /tmp/a/b.
		String result = paths[0].trim();
		while (result.endsWith("\\") || result.endsWith("/"))
			result = result.substring(0, result.length() - 1);

		for (int i = 1; i < paths.length; i++) {
			String path = paths[i];
			// Null or empty later parts are skipped, so they add no doubled separator.
			if (path == null || path.length() == 0)
				continue;
			while (path.startsWith("\\") || path.startsWith("/"))
				path = path.substring(1);
			while (path.endsWith("\\") || path.endsWith("/"))
				path = path.substring(0, path.length() - 1);

			result += File.separator + path;
		}

		// Converts every separator, including ones inside a part, to the platform's
		// File.separator.
		result = result.replace("/", File.separator).replace("\\", File.separator);

		return result;
	}

	/** 获取绝对路径 */
	public static String getAbsolutePath(String path) {
		String result = path;
		// Prefixes are matched ignoring case and cut off by their fixed lengths (10, 13 and 8
		// characters) before trimming. Any other string is returned as given, apart from losing
		// one trailing separator.
		if (path == null || path.length() == 0)
			result = "";
		else if (path.toLowerCase().startsWith("classpath:")) {
			// If the classpath resource is not found, the result stays the original prefixed
			// string.
			URL url = PathUtil.class.getClassLoader().getResource(
					path.substring(10).trim());
			if (url != null)
				result = url.getPath();
		} else if (path.toLowerCase().startsWith("absolutepath:")) {
			result = path.substring(13).trim();
		} else if (path.toLowerCase().startsWith("envpath:")) {
			// An unset variable makes the result null, and the trailing-separator step below skips
			// null.
			result = System.getenv(path.substring(8).trim());
		}
		// 去掉结尾的“/”或“\”
		if (result != null && (result.endsWith("/") || result.endsWith("\\")))
			result = result.substring(0, result.length() - 1);

		return result;
	}
}
