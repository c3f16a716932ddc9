package com.melnelor.bdf.util.ftp;

import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class FtpUtil {
    /**
     * Shared by every instance method; listAllFiles expects its caller to have already connected
     * and logged in on it.
     */
    private FTPClient ftpClient = new FTPClient();

    /**
     * Connects the shared client with the default control encoding, as its first call does. The
     * GBK that each call sets after connecting would otherwise apply from the next connect on and
     * garble the ISO-8859-1 wrapped names.
     */
    private void connect(String hostname, int port) throws IOException {
        ftpClient.setControlEncoding(FTP.DEFAULT_CONTROL_ENCODING);
        ftpClient.connect(hostname, port);
    }

    /**
     * @param hostname ftp地址
     * @param port ftp端口
     * @param username ftp账户
     * @param password ftp密码
     * @param remoteDir ftp远程文件地址
     * @param localDir 本地文件
     * @return 下载是否成功，失败时删除本地文件
     */

    public boolean downloadFtpFile(String hostname, int port, String username, String password, String remoteDir,
                                   String localDir) {
        // Opens the local file, then lets the stream overload do the transfer; any exception,
        // including a failure to create the file, is printed and reported as false.
        boolean result = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(localDir);
            result = downloadFtpFile(hostname, port, username, password, remoteDir, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // out is null if the file could not be opened, and closeQuietly ignores null; on
            // success the delegate has already closed it.
            IOUtils.closeQuietly(out);
            try {
                // A false result covers a refused connect, a failed retrieval and any exception,
                // so the partly written or empty local file is removed in each of these cases.
                if (!result) {
                    File f = new File(localDir);
                    f.delete();
                }
            } catch (Exception e) {
                Loggers.info("66关闭FTP连接发生异常！" ,e);
            }
        }
        return result;
    }

    /**
     * Unlike the file overload, IOExceptions reach the caller, while a non-positive connect reply
     * returns false with no exception; the caller's stream is closed in every case.
     */
    public boolean downloadFtpFile(String hostname, int port, String username, String password, String remoteDir,
                                   OutputStream out) throws Exception {
        boolean result = false;
        try {
            // A null username is sent as the empty string.
            username = username == null ? "" : username;
            connect(hostname, port);
            // connect leaves the server greeting's reply code; a non-positive code returns before
            // login, and the finally block still logs out and disconnects.
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                Loggers.info("ftp下载登陆失败!!!!");
                return result;
            }
            ftpClient.login(username, password);
            // The logged address masks the password as ******.
            Loggers.debug("ftp://" + username + ":******@" + hostname + remoteDir);
            // These options are set after login and before the transfer: a 1024-byte buffer,
            // passive mode so the client opens the data connection, and binary type so ASCII
            // line-ending translation leaves the bytes unchanged.
            ftpClient.setControlEncoding("GBK");
            ftpClient.setBufferSize(1024);
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            // 远程文件名转为 ISO-8859-1 后传输
            result = ftpClient.retrieveFile(new String(StringUtil.getBytes(remoteDir), "ISO-8859-1"), out);
            out.flush();
        } catch (IOException e) {
            // Rethrown unchanged; the finally block still closes the stream and the session.
            throw e;
        } finally {
            IOUtils.closeQuietly(out);
            try {
                // Logout comes before disconnect, and a failure in either is only logged, so it
                // neither replaces the returned result nor hides a rethrown exception.
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (Exception e) {
                Loggers.error("66关闭FTP连接发生异常！", e);
            }
        }
        return result;
    }

    public String getFTPListParseEngine(String hostname, int port, String username, String password, String directory) {
        // Stays null when login is refused or any exception occurs; otherwise it holds the
        // serialized tree.
        String ftpFileDirectoryXML = null;
        try {
            connect(hostname, port);
            int reply = ftpClient.getReplyCode();
            // A non-positive connect reply is only logged here, and the code still goes on to try
            // the login.
            if (!FTPReply.isPositiveCompletion(reply)) {
                Loggers.error("FTP登陆失败!!!!");
            }
            boolean login = ftpClient.login(username, password);
            if (!login) {
                Loggers.error("登陆失败###");
                return ftpFileDirectoryXML;
            }
            ftpClient.setControlEncoding("GBK");
            // A null or empty directory is passed on unchanged, and listAllFiles then treats it as
            // the root "/". A name such as "docs" becomes "/docs/".
            if (directory != null && !"".equals(directory)) {
                if (!directory.startsWith("/")) {
                    directory = "/" + directory;
                }
                // 目录末尾补上 /
                if (!directory.endsWith("/")) {
                    directory = directory + "/";
                }
            }
            // This listing only tests whether the directory has entries; it sends the path without
            // the GBK/ISO-8859-1 wrapping that listAllFiles applies.
            FTPFile[] files = ftpClient.listFiles(directory);
            // An empty listing, whether the folder is missing or simply empty, resets directory to
            // "", so the returned XML describes the root "/" instead.
            if (files.length < 1) {
                directory = "";
                Loggers.error("####远程文件夹不存在####");
            }
            // The element that listAllFiles returns becomes the document root, and asXML turns the
            // whole tree into one string.
            Document newDoc = DocumentHelper.createDocument();
            Element element = listAllFiles(directory);
            newDoc.add(element);
            ftpFileDirectoryXML = newDoc.asXML();
            Loggers.info(ftpFileDirectoryXML);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (Exception e) {
                Loggers.error("关闭FTP连接发生异常！", e);
            }
        }
        return ftpFileDirectoryXML;
    }

    /**
     * Builds the tree depth-first: a type "1" element for remotePath, with a type "0" child for
     * each file and a nested element for each subdirectory. Each level changes the working
     * directory of the shared client and lists it, so the client must already be logged in.
     */
    public Element listAllFiles(String remotePath) throws IOException {
        Element rootElement = null;
        // Normalizes the path with a leading and a trailing '/', for example "docs/a" becomes
        // "/docs/a/".
        if (!"".equals(remotePath) && remotePath != null) {
            if (!remotePath.startsWith("/")) {
                remotePath = "/" + remotePath;
            }
            // 目录末尾补上 /
            if (!remotePath.endsWith("/")) {
                remotePath = remotePath + "/";
            }
            // "/docs/a/".split("/") yields ["", "docs", "a"] because trailing empty strings are
            // dropped, so the element is named "a". "/" yields no parts and is named ROOT.
            String[] directoryArray = remotePath.split("/");
            String directory = directoryArray.length > 0 ? directoryArray[directoryArray.length - 1] : "ROOT";
            rootElement = addElement(directory, remotePath, "1");
        } else {
            remotePath = "/";
            rootElement = addElement("ROOT", remotePath, "1");
        }
        // The path is encoded as GBK bytes, and each byte is read back as one ISO-8859-1 character
        // before it is sent.
        ftpClient.changeWorkingDirectory(new String(remotePath.getBytes("GBK"), "ISO-8859-1"));
        FTPFile[] files = ftpClient.listFiles(new String(remotePath.getBytes("GBK"), "ISO-8859-1"));
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // A file element records its parent directory as its path, not its own full path:
                // x.txt under "/docs/" gets path "/docs/".
                rootElement.add(addElement(files[i].getName(), remotePath, "0"));
                Loggers.info(files[i].getName());
            } else if (files[i].isDirectory() && !".".equals(files[i].getName()) && !"..".equals(files[i].getName())) {
                // The parent path already ends with '/', so "/docs/" plus "a" gives "/docs/a/",
                // which the recursive call keeps unchanged.
                String currDirPath = remotePath + files[i].getName() + "/";
                Loggers.info("切换目录：" + currDirPath);
                ftpClient.changeWorkingDirectory(new String(currDirPath.getBytes("GBK"), "ISO-8859-1"));
                rootElement.add(listAllFiles(currDirPath));
            }
        }
        return rootElement;
    }

    /**
     * Every node of the tree is an element named "Element" with name, path and type attributes;
     * listAllFiles uses "1" for directories and "0" for files.
     */
    public Element addElement(String name, String path, String type) {
        Element element = DocumentHelper.createElement("Element");
        element.addAttribute("name", name);
        element.addAttribute("path", path);
        element.addAttribute("type", type);
        return element;
    }

    /**
     * Walks the path from the root, entering each prefix and creating it when it cannot be
     * entered. It leaves ftp in the deepest directory, so a later storeFile with a bare file name
     * lands there. For example, "/home/up/abc.txt" yields the segments home and up, so the method
     * tries "/home" and then "/home/up".
     */
    private void createDirectory(String fileDirectory, FTPClient ftp) throws IOException {
        String[] directories;
        String directoryPath = fileDirectory;
        int dotIndex = fileDirectory.indexOf('.');
        // A '.' anywhere past index 0 is taken to mean that a file name is present, and everything
        // from the last '/' on is dropped; a path ending in '/' loses only an empty tail.
        if (dotIndex > 0) {
            // 如果存在文件名
            directoryPath = directoryPath.substring(0, fileDirectory.lastIndexOf('/'));
        }
        // 分解目录字符串
        directories = directoryPath.split("\\/");
        List<String> dirArray = new ArrayList<String>();
        for (String dir : directories) {
            // Empty segments, from the leading slash or from doubled slashes, are dropped.
            if (!dir.equals("")) {
                dirArray.add(dir);
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        String subDirectory = "";
        for (String directory : dirArray) {
            // sb grows with each step, so each attempt is an absolute prefix: "/home", then
            // "/home/up".
            subDirectory = sb.append("/").append(directory).toString();
            subDirectory = new String(StringUtil.getBytes(subDirectory), "ISO-8859-1");
            changed = ftp.changeWorkingDirectory(subDirectory);
            if (changed) {
                continue;
            } else {
                ftp.makeDirectory(subDirectory);
                ftp.changeWorkingDirectory(subDirectory);
            }
        }
    }

    /**
     * @param ftpAddress eg.ftp://用户名:密码@ipAddress/filepath;
     * @param localDir   文件保存路径+filename;
     * @return 下载是否成功
     */

    public boolean downloadFtpFile(String ftpAddress, String localDir) {
        boolean result = false;
        String userInfo = "";  //username+password
        String hostAndPath = "";  //ip+filepath+filename
        String username = "";
        String password = "";
        String hostname = "";
        String remoteDir = "";
        // The port is the standard FTP port unless the address gives one after the host.
        int port = FTP.DEFAULT_PORT;
        FileOutputStream out = null;
        try {
            userInfo = ftpAddress.substring(ftpAddress.indexOf(":") + 3, ftpAddress.indexOf("@"));
            username = userInfo.split(":")[0];
            password = userInfo.split(":")[1];
            hostAndPath = ftpAddress.substring(ftpAddress.indexOf("@") + 1);
            // With no '/' after the host, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException, which the outer handler reports as a malformed
            // address.
            String hostAndPort = hostAndPath.substring(0, hostAndPath.indexOf("/"));

            hostname = "";
            if (hostAndPort.indexOf(":") != -1) {
                hostname = hostAndPort.split(":")[0];
                port = Integer.parseInt(hostAndPort.split(":")[1]);
            } else {
                hostname = hostAndPort;
            }
            remoteDir = hostAndPath.substring(hostAndPath.indexOf("/"));
            try {
                // The local file is created, or truncated, before the connection is attempted.
                out = new FileOutputStream(localDir);
                connect(hostname, port);
                int reply = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(reply)) {
                    Loggers.error("FTP连接失败!");
                    return result;
                }
                ftpClient.login(username, password);
                ftpClient.setControlEncoding("gbk");
                ftpClient.setBufferSize(1024);
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                result = ftpClient.retrieveFile(new String(StringUtil.getBytes(remoteDir), "ISO-8859-1"), out);
                out.flush();
            } catch (SocketException e) {
                Loggers.error(e.getMessage());
            } catch (IOException e) {
                Loggers.error(e.getMessage());
            } finally {
                IOUtils.closeQuietly(out);
                try {
                    ftpClient.logout();
                    ftpClient.disconnect();
                } catch (IOException e) {
                    Loggers.error("关闭FTP连接发生异常！" ,e);
                }catch (Exception e) {
                    Loggers.error(e.fillInStackTrace());
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            Loggers.error("Ftp地址格式有误，请按格式输入正确的Ftp地址!");
        }
        return result;

    }

    /**
     * 根据传入的绝对路径上传服务器
     *
     * @param hostname   ftp服务器ip
     * @param port       ftp服务器端口
     * @param username   ftp服务器用户名
     * @param password   用户名密码
     * @param remoteDir  传入的远程路径+文件名： eg: /home/ftpUpload/abc.txt
     * @param uploadFile 上传的文件流
     * @return 上传是否成功
     */

    public boolean uploadFtpFile(String hostname, int port, String username, String password, String remoteDir,
                                 InputStream uploadFile) {
        // remoteDir holds the full path plus the file name. A path with no '.' is rejected with
        // false, the same file-name test that createDirectory uses.
        boolean result = false;
        try {
            connect(hostname, port);
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                return result;
            }
            boolean login = ftpClient.login(username, password);
            if (!login) {
                Loggers.error("登陆失败###");
                return result;
            }
            if (remoteDir.indexOf('.') < 0) {
                Loggers.error("上传文件格式不正确.");
                return result;
            } else {
                // The name is the text after the last File.separator; on a platform whose
                // separator does not occur in the path, lastIndexOf gives -1 and the whole path is
                // used.
                String remoteFilename = remoteDir.substring(remoteDir.lastIndexOf(File.separator) + 1);
                // Leaves the client in the target directory, so storeFile below receives only the
                // bare name.
                createDirectory(remoteDir, ftpClient);
                ftpClient.setBufferSize(1024);
                ftpClient.setControlEncoding("GBK");
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                result = ftpClient.storeFile(new String(StringUtil.getBytes(remoteFilename), "ISO-8859-1"), uploadFile);
            }
        } catch (SocketException e) {
            Loggers.error(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Loggers.error(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Loggers.error(e.getMessage());
        } finally {
            try {
                // In this overload the caller's stream is always closed, and it is closed before
                // the logout.
                uploadFile.close();
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (IOException e) {
                Loggers.error("关闭FTP连接发生异常！" ,e);
            }catch (Exception e) {
                Loggers.error(e.fillInStackTrace());
            }
        }
        return result;
    }

    /**
     * 上传文件流到Ftp服务器
     *
     * @param hostname       ftp服务器ip
     * @param port           ftp服务器端口
     * @param username       ftp服务器用户名
     * @param password       用户名密码
     * @param remoteDir      传入的远程路径：eg：/home/ftpUpload
     * @param remoteFileName 传入的远程文件名：eg：abc.txt
     * @param dataStream     上传的数据流
     * @return 上传是否成功
     */

    public boolean uploadFtpFile(String hostname, int port, String username, String password,
                                 String remoteDir, String remoteFileName, InputStream dataStream) throws Exception {
        // Delegates with closeDataStream set to true, so the stream is closed once the upload
        // ends.
        return uploadFtpFile(hostname, port, username, password, remoteDir, remoteFileName, dataStream, true);
    }

    /**
     * remoteDir names only the target directory, and remoteFileName is stored inside it. A refused
     * connect or login returns false; other exceptions are logged and rethrown. closeDataStream
     * lets the caller keep the stream open.
     */
    public boolean uploadFtpFile(String hostname, int port, String username, String password,
                                 String remoteDir, String remoteFileName, InputStream dataStream, boolean closeDataStream) throws Exception {
        boolean result = false;
        try {
            username = username == null ? "" : username;
            connect(hostname, port);
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                return result;
            }
            boolean login = ftpClient.login(username, password);
            if (!login) {
                Loggers.error("登陆失败###");
                return result;
            }
            // remoteDir is a directory only: the trailing '/' keeps createDirectory from taking a
            // last segment with a '.' in it for a file name.
            createDirectory(remoteDir.concat("/"), ftpClient);
            ftpClient.setBufferSize(1024);
            ftpClient.setControlEncoding("GBK");
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            result = ftpClient.storeFile(new String(StringUtil.getBytes(remoteFileName), "ISO-8859-1"), dataStream);

        } catch (Exception e) {
            Loggers.error(e.getMessage());
            // Rethrown after logging; the finally block still runs before the exception leaves the
            // method.
            throw e;
        } finally {
            try {
                if (closeDataStream) {
                    IOUtils.closeQuietly(dataStream);
                }
                // Exceptions from closing, logging out or disconnecting are rethrown as well, and
                // an exception thrown from finally replaces any exception from the try block.
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (Exception e) {
                Loggers.error(this, e);
                throw e;
            }

        }
        return result;
    }

    /**
     * 删除远程ftp文件
     *
     * @param hostname  ftp服务器ip
     * @param port      ftp服务器端口
     * @param username  ftp服务器用户名
     * @param password  用户名密码
     * @param remoteFilePath 传入的远程路径:eg:  /home/files/temp/a.txt
     * @return true 表示删除成功，false 表示删除失败
     */
    public boolean deleteRemoteFile(String hostname, int port, String username, String password,
                                    String remoteFilePath) {
        // Returns deleteFile's result, or false on a refused connect or any exception, which is
        // only logged.
        boolean result = false;

        try {
            if (ftpClient == null) {
                ftpClient = new FTPClient();
            }
            connect(hostname, port);
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                Loggers.error("Ftp 连接出现错误，请检查连接配置，重新连接...");
                return result;
            }
            ftpClient.login(username, password);
            ftpClient.setControlEncoding("GBK");
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            // The path gets the same byte wrapping as the transfer methods.
            result = ftpClient.deleteFile(new String(StringUtil.getBytes(remoteFilePath), "ISO-8859-1"));
        } catch (Exception e) {
            Loggers.error("Ftp 删除文件出现错误. debug:" + e.getMessage());
        } finally {
            try {
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (IOException e) {
                Loggers.error("Ftp 断开出出错误. debug:" + e.getMessage());
            } catch (Exception e) {
                Loggers.error(e.fillInStackTrace());
            }
        }
        return result;
    }

    /**
     * 根据传入的路径获取Ftp文件大小
     *
     * @param hostname  ftp服务器ip
     * @param port      ftp服务器端口
     * @param username  ftp服务器用户名
     * @param password  用户名密码
     * @param remoteDir 传入的远程路径:eg:  /home/files/temp/a.txt
     * @return 文件大小
     */

    public long getRemoteFileSize(String hostname, int port, String username, String password, String remoteDir) {
        // Returns 0 when the connect reply is not positive, the login fails, an I/O error occurs
        // or the listing is empty. Unlike the transfer methods, it sets no GBK encoding and sends
        // remoteDir without the byte wrapping.
        long result = 0;
        try {
            connect(hostname, port);
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                return result;
            }
            boolean login = ftpClient.login(username, password);
            if (!login) {
                Loggers.error("登陆失败###");
                return result;
            }
            // Listing a file path yields entries for that file, and the size of the first one is
            // returned; a path that lists nothing keeps 0.
            FTPFile[] files = ftpClient.listFiles(remoteDir);
            result = files.length > 0 ? files[0].getSize() : result;
        } catch (SocketException e) {
            Loggers.error(e.getMessage());
        } catch (IOException e) {
            Loggers.error(e.getMessage());
        } finally {
            try {
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (IOException e) {
                Loggers.error("关闭FTP连接发生异常！"  ,e);
            }catch (Exception e) {
                Loggers.error(e.fillInStackTrace());
            }
        }
        return result;
    }

    /**
     * 从Ftp文件路径获取Ftp文件大小
     *
     * @param ftpAddress eg.ftp://用户名:密码@ipAddress/filepath;
     * @return 文件大小
     */

    public long getRemoteFileSize(String ftpAddress) {
        // Parses the address the same way as the address-based download, then reads the size of
        // the first listed entry; every failure leaves 0.
        long result = 0;
        String userInfo = "";  //username+password
        String hostAndPath = "";  //ip+filepath+filename
        String username = "";
        String password = "";
        String hostname = "";
        String remoteDir = "";
        int port = FTP.DEFAULT_PORT;
        try {
            userInfo = ftpAddress.substring(ftpAddress.indexOf(":") + 3, ftpAddress.indexOf("@"));
            username = userInfo.split(":")[0];
            password = userInfo.split(":")[1];
            hostAndPath = ftpAddress.substring(ftpAddress.indexOf("@") + 1);
            // Host and path are split at the first '/', as in the address form above.
            String hostAndPort = hostAndPath.substring(0, hostAndPath.indexOf("/"));
            hostname = "";
            if (hostAndPort.indexOf(":") != -1) {
                hostname = hostAndPort.split(":")[0];
                port = Integer.parseInt(hostAndPort.split(":")[1]);
            } else {
                hostname = hostAndPort;
            }
            remoteDir = hostAndPath.substring(hostAndPath.indexOf("/"));
            try {
                connect(hostname, port);
                int reply = ftpClient.getReplyCode();
                if (!FTPReply.isPositiveCompletion(reply)) {
                    return result;
                }
                boolean login = ftpClient.login(username, password);
                if (!login) {
                    Loggers.error("登陆失败###");
                    return result;
                }
                ftpClient.setBufferSize(1024);
                ftpClient.help();
                // The path is URL-decoded (e.g. "%20" becomes a space) and backslashes become '/',
                // then the first entry of its listing supplies the size.
                result = ftpClient.listFiles((URLDecoder.decode(remoteDir).replace("\\", "/")))[0].getSize();

            } catch (SocketException e) {
                Loggers.error(e.getMessage());
            } catch (IOException e) {
                Loggers.error(e.getMessage());
            } catch (Exception e) {
                Loggers.error(e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    ftpClient.logout();
                    ftpClient.disconnect();
                } catch (IOException e) {
                    Loggers.error("关闭FTP连接发生异常！" ,e);
                }catch (Exception e) {
                    Loggers.error(e.fillInStackTrace());
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Loggers.error("Ftp地址格式有误，请按格式输入正确的Ftp地址!" + e);
        }
        return result;
    }

    /**
     * Uses a fresh client, so it never disturbs the shared one. It returns true only for a
     * positive connect reply plus a successful login; any exception yields false. The client
     * logs out and disconnects in every case.
     */
    public static boolean isLive(FtpParameter parameter)

    {

        FTPClient client = new FTPClient();

        try

        {

            client.connect(parameter.getHost(), parameter.getPort());

            int reply = client.getReplyCode();

            if (!FTPReply.isPositiveCompletion(reply))
            //判断是否连接成功
            {
                return false;
            }
            return client.login(parameter.getUser(), parameter.getPwd());
        } catch (Exception e) {
            Loggers.error(e);
            return false;
        } finally {
            try {
                client.logout();
                client.disconnect();
            } catch (Exception e) {
                Loggers.error("关闭FTP连接发生异常！", e);
            }
        }

    }

}
