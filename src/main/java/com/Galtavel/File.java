/*
 * Wraps java.io.File so that, on Android 11 and later, paths that start with the external
 * Android/data folder go through the Storage Access Framework via a DocumentFile, while other
 * paths fall through to the plain file system. Each constructor expands a prefixed path through
 * the static getAbsolutePath for the superclass, keeps the given path without a trailing slash
 * and, unless told not to, walks the granted Android/data tree with Document.findDataDocumentFile
 * to fill documentFile. The overridden query, create, delete and stream methods each repeat the
 * same SDK and path test and, on the SAF side, answer from documentFile. Document builds the tree
 * URIs, requests and persists the folder grant and does the lookup, FileComparator orders the
 * result of listFiles(int), and the static Activity supplies the content resolver to all of them.
 */
package com.Galtavel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class File extends java.io.File
{
    /**
     * Sort keys read by FileComparator; any other value makes every pair compare equal, so the
     * sort leaves the order unchanged.
     */
    public static final int SORT_TYPE_NAME = 0;
    public static final int SORT_TYPE_SIZE = 1;
    public static final int SORT_TYPE_TIME = 2;
    /**
     * Every SAF lookup, content resolver call and "$" or "#" expansion reads this field, so
     * setActivity must run before a "$" or "#" File, or any data path File with create true, is
     * built.
     */
    private static Activity activity;
    private boolean useRoot = false;
    /**
     * Read once when the class loads; every prefix expansion and SAF branch test builds on it.
     */
    public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String STORAGE_DATA_PATH = STORAGE_PATH + "/Android/data";
    /**
     * The path exactly as the caller gave it, prefix included, minus one trailing slash; the SAF
     * branch tests this unexpanded string, while java.io.File holds the expanded one.
     */
    private String path;
    /**
     * SAF handle for the path, set at construction or by mkdir, mkdirs or createNewFile; it stays
     * null when the lookup fails or when a constructor is called with create false.
     */
    private DocumentFile documentFile;
    private Document document;

    public File(String pathname)
    {
        this(pathname, true);
    }

    /**
     * With create false no tree lookup runs, so both document and documentFile stay null and the
     * SAF branch reports the file as missing.
     */
    public File(String pathname, boolean create)
    {
        // getAbsolutePath must be static here because the superclass constructor runs before any
        // field is set.
        super(getAbsolutePath(pathname));
        initFile(pathname);
        if (create) initDocumentFile(null);
    }

    /**
     * Takes a DocumentFile that was already found, so listFiles can build each child without
     * walking the tree again.
     */
    public File(String pathname, DocumentFile file)
    {
        super(getAbsolutePath(pathname));
        initFile(pathname);
        initDocumentFile(file);
    }

    void initFile(String pathname)
    {
        this.path = pathname;
        // Only one slash is removed, so "a//" is kept as "a/".
        if (this.path.endsWith("/"))
        {
            this.path = this.path.substring(0, this.path.length() - 1);
        }
    }

    void initDocumentFile(DocumentFile _file)
    {
        this.document = new Document(this.path);
        // This lookup runs for any path, not only Android/data ones, so it needs activity to be
        // set.
        if (_file == null)
            documentFile = this.document.findDataDocumentFile();
        else documentFile = _file;
    }

    public static Activity getActivity()
    {
        return activity;
    }

    /**
     * 初始化（保存），不保存会找不到文件
     */
    public static void setActivity(Activity activity)
    {
        File.activity = activity;
    }

    @Override
    public boolean mkdir()
    {
        // Only a missing last segment is created, because the path built so far equals
        // getParentPath() + "/" + str only there. A missing first segment returns false. A folder
        // it creates is kept in documentFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
        {
            DocumentFile sdcardDocumentFile = Document.formTreeDocumentFile(STORAGE_DATA_PATH);
            // For STORAGE_DATA_PATH + "/pkg/a" this gives ["pkg", "a"], the segments below the
            // data folder.
            String[] array = this.path.replace(STORAGE_DATA_PATH + "/", "").split("/");
            String temp = "";
            DocumentFile nowDocumentFile = null;
            int i = 0;
            for (String str : array)
            {
                temp += str + "/";
                // The data folder itself has no "data/" suffix to strip, so it is reported as
                // existing at once.
                if (this.path.equals(STORAGE_DATA_PATH))
                    return true;
                if (nowDocumentFile == null)
                {
                    // The first segment is searched directly under the granted data tree root.
                    nowDocumentFile = sdcardDocumentFile.findFile(str);
                    if (nowDocumentFile == null)
                        return false;
                    else if (str.equals(nowDocumentFile.getName()) && (i + 1) == array.length)
                        return nowDocumentFile.isDirectory() && nowDocumentFile.exists();
                }
                else
                {
                    if (nowDocumentFile.findFile(str) == null)
                    {
                        String value = STORAGE_DATA_PATH + "/";
                        value += temp;
                        if (value.equals(getParentPath() + "/" + str + "/")) //path是否是获取到的文件的上一级的路径
                        {
                            // Only the folder for the last segment is created, inside the parent
                            // reached so far.
                            DocumentFile m_DocumentFile = nowDocumentFile.createDirectory(str);
                            this.documentFile = m_DocumentFile;
                            return m_DocumentFile != null && m_DocumentFile.isDirectory() && m_DocumentFile.exists();
                        }
                        return false;
                    }
                    else
                    {
                        if (str.equals(nowDocumentFile.getName()) && (i + 1) == array.length)
                            return nowDocumentFile.isDirectory() && nowDocumentFile.exists();
                        else if (nowDocumentFile.findFile(str) == null)
                        {
                            nowDocumentFile = nowDocumentFile.createDirectory(str);
                        }
                        else
                        {
                            // Descend into the existing segment so the next iteration searches
                            // inside it.
                            nowDocumentFile = nowDocumentFile.findFile(str);
                        }
                    }
                }
                i++;
            }
            return false;
        }
        return super.mkdir();
    }

    /**
     * 令父文件夹不存在依然可以创建子文件
     */
    @Override
    public boolean mkdirs()
    {
        // Trace for STORAGE_DATA_PATH + "/pkg/a/b" where nothing exists: pkg, then a, then b are
        // created, documentFile ends on b and the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
        {
            DocumentFile sdcardDocumentFile = Document.formTreeDocumentFile(STORAGE_DATA_PATH);
            String[] array = this.path.replace(STORAGE_DATA_PATH + "/", "").split("/");
            String temp = "";
            DocumentFile nowDocumentFile = null;
            int i = 0;
            for (String str : array)
            {
                temp += str + "/";
                if (this.path.equals(STORAGE_DATA_PATH))
                    return true;
                if (nowDocumentFile == null)
                {
                    nowDocumentFile = sdcardDocumentFile.findFile(str);
                    // A missing first segment is created directly under the data tree root.
                    if (nowDocumentFile == null)
                        nowDocumentFile = sdcardDocumentFile.createDirectory(str);
                    if (nowDocumentFile == null) // not created: the tree is not granted
                        return false;
                    if (str.equals(nowDocumentFile.getName()) && (i + 1) == array.length)
                    {
                        this.documentFile = nowDocumentFile;
                        return nowDocumentFile.isDirectory() && nowDocumentFile.exists();
                    }
                }
                else
                {
                    if (nowDocumentFile.findFile(str) == null)
                    {
                        nowDocumentFile = nowDocumentFile.createDirectory(str);
                        if (nowDocumentFile == null)
                            return false;
                        this.documentFile = nowDocumentFile; //多套一层就会保存最内层文件夹
                    }
                    else
                    {
                        nowDocumentFile = nowDocumentFile.findFile(str);
                    }
                    // After the step above, nowDocumentFile is the folder for str, so a name match
                    // on the last segment ends the walk with that folder kept.
                    if (str.equals(nowDocumentFile.getName()) && (i + 1) == array.length)
                    {
                        this.documentFile = nowDocumentFile;
                        return nowDocumentFile.isDirectory() && nowDocumentFile.exists();
                    }
                    else
                    {
                        // When the folder just reached has no child of the same name,
                        // nowDocumentFile stays on it for the next segment.
                        if (nowDocumentFile.findFile(str) != null)
                            nowDocumentFile = nowDocumentFile.findFile(str);
                    }
                }
                i++;
            }
            // Reached only when the loop runs out without a name match on the last segment.
            return false;
        }
        return super.mkdirs();
    }

    @Override
    public boolean createNewFile() throws IOException
    {
        // Builds the parent as a File (which runs its own tree lookup), creates the parent chain
        // with mkdirs when that lookup fails, then finds or creates the file inside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
        {
            // getParentPath returns the expanded path, so the parent File is built from an already
            // expanded string.
            File m_file = new File(getParentPath());
            if (m_file.getDocumentFile() == null)
            {
                if (m_file.mkdirs())
                {
                    if (m_file.getDocumentFile() != null)
                    {
                        documentFile = m_file.getDocumentFile().findFile(getName());
                        if (documentFile == null)
                        {
                            documentFile = m_file.getDocumentFile().createFile(null, getName());
                            return documentFile.isFile() && documentFile.exists();
                        }
                        else
                        {
                            return documentFile.isFile() && documentFile.exists();
                        }
                    }
                    else return false;
                }
                else return false;
            }
            else
            {
                // An existing file of the same name is reused rather than created again.
                documentFile = m_file.getDocumentFile().findFile(getName());
                if (documentFile == null)
                    documentFile = m_file.getDocumentFile().createFile(null, getName());
                return documentFile.isFile() && documentFile.exists();
            }
        }
        // Outside the SAF branch this acts on the expanded path.
        return super.createNewFile();
    }

    @Override
    public boolean isFile()
    {
        // These SAF answers come from documentFile as found at construction or by the last create
        // call; no fresh lookup runs, so a file made elsewhere afterwards still reads as missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null && documentFile.isFile();
        return super.isFile();
    }

    @Override
    public boolean isDirectory()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null && documentFile.isDirectory();
        return super.isDirectory();
    }

    @Override
    public boolean canRead()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null && documentFile.canRead();
        return super.canRead();
    }

    @Override
    public boolean canWrite()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null && documentFile.canWrite();
        return super.canWrite();
    }

    @Override
    public boolean exists()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null && documentFile.exists();
        return super.exists();
    }

    @Override
    public long length()
    {
        // Returns -1 when no document was found, unlike java.io.File, which returns 0 for a
        // missing file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null ? documentFile.length() : -1;
        return super.length();
    }

    public String readText()
    {
        return readText("UTF-8");
    }

    public String readText(String charsetName)
    {
        try
        {
            byte[] data = this.getBytes();
            return new String(data, charsetName);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * A null stream raises an exception that is caught here, so a missing document or an open
     * failure returns false. The stream is closed, and a failed close also returns false.
     */
    public boolean writeBytes(byte[] array)
    {
        try (OutputStream out = this.getOutputStream())
        {
            out.write(array);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public boolean writeText(String text)
    {
        return this.writeText(text, "UTF-8");
    }

    /**
     * An unknown charset name or a null text throws inside the try and yields false.
     */
    public boolean writeText(String text, String charsetName)
    {
        try
        {
            return this.writeBytes(text.getBytes(charsetName));
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    @Nullable
    public File[] listFiles()
    {
        // An empty array, never null, is returned for a missing folder, an unreadable one or a
        // plain file.
        File[] _files = new File[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
        {
            if (this.documentFile == null)
                return _files;
            if (this.documentFile.isDirectory())
            {
                DocumentFile[] dataFiles = this.documentFile.listFiles();
                _files = new File[dataFiles.length];
                int i = 0;
                for (DocumentFile _file : dataFiles)
                {
                    // Child paths are built from the expanded path, so a child keeps no prefix,
                    // and the found DocumentFile is handed over so no lookup runs per child.
                    _files[i] = new File(this.getAbsolutePath() + "/" + _file.getName(), _file);
                    i++;
                }
                return _files;
            }
            return _files;
        }
        else
        {
            java.io.File[] filList = super.listFiles();
            if (filList == null)
                return _files;
            _files = new File[filList.length];
            int i = 0;
            for (java.io.File _file : filList)
            {
                // create false skips the tree lookup for each child, so building a large listing
                // needs no Activity.
                _files[i] = new File(this.getAbsolutePath() + "/" + _file.getName(), false);
                i++;
            }
            return _files;
        }
    }

    /**
     * The array is sorted in place and then returned.
     */
    public File[] listFiles(int sortType)
    {
        File[] _files = listFiles();
        sort(_files, sortType);
        return _files;
    }

    @Override
    public long lastModified()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null ? documentFile.lastModified() : -1;
        return super.lastModified();
    }

    @Override
    public boolean delete()
    {
        // documentFile stays set after a delete, so later calls ask the provider about the same
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
            return documentFile != null && documentFile.delete();
        return super.delete();
    }

    /**
     * Uses the expanded path, as every java.io.File method here does.
     */
    @Nullable
    public String getParentPath()
    {
        // getParentFile returns null for a path with no parent segment.
        return super.getParentFile().getAbsolutePath();
    }

    @Override
    @NonNull
    public String getName()
    {
        return super.getName();
    }

    public byte[] getBytes()
    {
        // A null stream from a failed open is passed on; inputToBytes turns it into an empty
        // array.
        InputStream _in = this.getInputStream();
        return inputToBytes(_in);
    }

    public InputStream getInputStream()
    {
        try
        {
            // On the SAF side the stream comes from the content resolver, so activity must be set;
            // a missing document gives null instead of an exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
                return documentFile != null ?
                    this.activity.getContentResolver().openInputStream(this.documentFile.getUri()) : null;
            else return new FileInputStream(this.getAbsolutePath());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public OutputStream getOutputStream()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && this.path.startsWith(STORAGE_DATA_PATH))
                return documentFile != null ?
                    this.activity.getContentResolver().openOutputStream(this.documentFile.getUri()) : null;
            else
                return new FileOutputStream(this.getAbsolutePath());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public String getAbsolutePath()
    {
        // Expands the stored path on every call, so "$" and "#" paths read activity each time.
        return getAbsolutePath(this.path);
    }

    /**
     * 以特定前缀开头的路径会被替换：
     * "@" 直接使用前缀之后的路径
     * "$" 替换为app私有目录路径
     * "#" 替换为Android/data/包名路径
     * "%" 替换为手机存储目录路径
     * The constructors hand this to java.io.File, so its own methods act on the expanded path.
     */
    static String getAbsolutePath(String path)
    {
        // Only the first character is checked, so one prefix applies; for example
        // "%Download/a.txt" becomes STORAGE_PATH + "/Download/a.txt", and "@/x" becomes "/x".
        if (path.startsWith("@"))
            return path.substring(1);
        else if (path.startsWith("$"))
            return activity.getFilesDir() + "/" + path.substring(1);
        else if (path.startsWith("#"))
            return STORAGE_DATA_PATH + "/" + activity.getPackageName() + "/" + path.substring(1);
        else if (path.startsWith("%"))
            return STORAGE_PATH + "/" + path.substring(1);
        else
            return path;
    }

    public DocumentFile getDocumentFile()
    {
        return this.documentFile;
    }

    /**
     * type的值：
     * File.SORT_TYPE_NAME
     * File.SORT_TYPE_SIZE
     * File.SORT_TYPE_TIME
     */
    void sort(File[] val, int type)
    {
        // Arrays.asList writes through to the array, and Collections.sort is stable, so entries
        // that compare equal keep their listing order.
        Collections.sort(Arrays.asList(val), new FileComparator(type));
    }

    /**
     * Reads in 4096-byte chunks until -1, then closes the stream. Any exception just ends the
     * loop, so a null or failing stream gives an empty or partial array, never null. For that
     * reason readText returns "" for a missing file, and null only for a bad charset name.
     */
    byte[] inputToBytes(InputStream in)
    {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        byte[] _byte = new byte[4096];
        int temp = 0;
        while (true)
        {
            try
            {
                temp = in.read(_byte);
                if (temp == -1)
                    break;
            }
            catch (Exception e)
            {
                break;
            }
            // Data is written only after a read that did not return -1 or throw.
            buff.write(_byte, 0, temp);
        }
        try
        {
            in.close();
        }
        catch (Exception e)
        {
        }
        return buff.toByteArray();
    }

    public static class Document
    {
        /**
         * Tree URI prefix for primary storage; a path below it is appended with each slash as the
         * percent-encoded "%2F".
         */
        public static final String CONTEXT_TREE = "content://com.android.externalstorage.documents/tree/primary%3A";
        /**
         * Document URI prefix inside the Android/data tree grant; the same encoded relative path
         * is appended after it.
         */
        public static final String CONTEXT_TREE_DOCUMENT = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A";
        String path;

        public Document(String path)
        {
            // Stores the expanded path; create false keeps this File from building another
            // Document, which would recurse without end.
            this.path = new File(path, false).getAbsolutePath();
        }

        public static DocumentFile formSingleDocumentFile(String file_path)
        {
            String _path = file_path;
            if (_path.endsWith("/"))
                _path = _path.substring(0, file_path.length() - 1);
            // For STORAGE_PATH + "/Android/data/pkg" this gives "%2FAndroid%2Fdata%2Fpkg", the
            // leading slash encoded as well.
            String post_path = _path.replace(File.STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromSingleUri(activity, Uri.parse(CONTEXT_TREE_DOCUMENT + post_path));
        }

        public static DocumentFile formTreeDocumentFile(String file_path)
        {
            String _path = file_path;
            if (_path.endsWith("/"))
                _path = _path.substring(0, file_path.length() - 1);
            String post_path = _path.replace(File.STORAGE_PATH, "").replace("/", "%2F");
            // post_path holds no slash by this point, so the second pair of replacements leaves it
            // unchanged.
            return DocumentFile.fromTreeUri(activity, Uri.parse(CONTEXT_TREE_DOCUMENT + post_path.replace(File.STORAGE_PATH, "").replace("/", "%2F")));
        }

        public boolean getDirPermissionStatus()
        {
            if (this.path != null)
            {
                // For STORAGE_PATH + "/Android/data" this yields "Android/data", then
                // "Android%2Fdata" below, then CONTEXT_TREE + "Android%2Fdata".
                String _path = this.path.startsWith(File.STORAGE_PATH) ?
                    this.path.replace(File.STORAGE_PATH + "/", "") : this.path;
                if (_path.endsWith("/"))
                    _path = _path.substring(0, _path.length() - 1);
                // A value that is already a tree URI is left as it is.
                if (!_path.startsWith(CONTEXT_TREE))
                    _path = _path.replaceAll("/", "%2F");
                if (!_path.startsWith(CONTEXT_TREE))
                    _path = CONTEXT_TREE + _path;
                for (UriPermission _permission : activity.getContentResolver().getPersistedUriPermissions())
                {
                    // Prints each persisted grant next to the wanted URI to standard output.
                    System.out.println(_permission.getUri().toString() + ":" + _path);
                    if (_permission.isReadPermission())
                    {
                        // Only a read grant whose URI string matches exactly counts; a grant on a
                        // parent tree does not.
                        if (_permission.getUri().toString().equals(_path))
                            return true;
                    }
                }
            }
            return false;
        }

        public Uri getUri()
        {
            // Strips the literal "/storage/emulated/0/" rather than STORAGE_PATH, so
            // "/storage/emulated/0/Android/data/pkg" maps to "Android%2Fdata%2Fpkg".
            return Uri.parse(CONTEXT_TREE_DOCUMENT + this.path.replace("/storage/emulated/0/", "").replace("/", "%2F"));
        }

        public DocumentFile formSingleDocumentFile()
        {
            String _path = this.path;
            if (_path.endsWith("/"))
                _path = _path.substring(0, path.length() - 1);
            // Overwrites this.path with the encoded form, so later calls on this Document read
            // that string instead of the file path.
            this.path = _path.replace(File.STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromSingleUri(activity, Uri.parse(CONTEXT_TREE_DOCUMENT + this.path));
        }

        public DocumentFile formTreeDocumentFile()
        {
            String _path = this.path;
            if (_path.endsWith("/"))
                _path = _path.substring(0, path.length() - 1);
            this.path = _path.replace(File.STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromTreeUri(activity, Uri.parse(CONTEXT_TREE_DOCUMENT + this.path.replace(File.STORAGE_PATH, "").replace("/", "%2F")));
        }

        // 获取文件目录权限
        public void getDirPermission()
        {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // EXTRA_INITIAL_URI exists only from Android 8, so older systems open the picker
                // at its default folder.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, this.getUri());
            }
            // The picker result arrives in the Activity's onActivityResult with request code 0;
            // that Intent must then be passed to saveDirPermission.
            activity.startActivityForResult(intent, 0);
        }

        // 保存文件目录权限
        @SuppressLint("WrongConstant")
        public boolean saveDirPermission(Intent intent)
        {
            if (intent != null)
            {
                Uri uri = intent.getData();
                if (uri != null)
                {
                    // takePersistableUriPermission accepts only the read and write flags, so the
                    // returned flags are masked down to those two.
                    activity.getContentResolver()
                        .takePersistableUriPermission(uri, intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    // Returns true once the grant is requested, whatever flags the Intent carried.
                    return true;
                }
            }
            return false;
        }

        // 遍历文件并返回目标文件
        public DocumentFile findDataDocumentFile()
        {
            // For STORAGE_DATA_PATH + "/pkg/files": "pkg" is found under the root, then "files" is
            // found inside pkg, and being the last segment it is returned.
            DocumentFile sdcardDocumentFile = formTreeDocumentFile(STORAGE_DATA_PATH);
            String[] array = this.path.replace(STORAGE_DATA_PATH + "/", "").split("/");
            String temp = "";
            DocumentFile nowDocumentFile = null;
            int i = 0;
            for (String str : array)
            {
                temp += str + "/";
                // The data folder itself maps to the tree root.
                if (this.path.equals(STORAGE_DATA_PATH))
                    return sdcardDocumentFile;
                if (nowDocumentFile == null)
                {
                    nowDocumentFile = sdcardDocumentFile.findFile(str);
                    if (nowDocumentFile == null)
                        return null;
                    else if (str.equals(nowDocumentFile.getName()) && (i + 1) == array.length)
                        return nowDocumentFile;
                }
                else
                {
                    if (nowDocumentFile.findFile(str) == null)
                    {
                        // Any missing segment ends the walk with null.
                        return null;
                    }
                    else
                    {
                        if (str.equals(nowDocumentFile.getName()) && (i + 1) == array.length)
                            return nowDocumentFile;
                        else if (nowDocumentFile.findFile(str) != null)
                        {
                            // Step into the matching child; when it is the last segment it is the
                            // result.
                            nowDocumentFile = nowDocumentFile.findFile(str);
                            if (array.length == (i + 1))
                                return nowDocumentFile;
                        }
                    }
                }
                i++;
            }
            return null;
        }
    }

    /**
     * Inner class, so an instance can only be created through a File; sort supplies one for each
     * call.
     */
    class FileComparator implements Comparator<File>
    {
        private final int type;

        FileComparator(int type)
        {
            this.type = type;
        }

        @Override
        public int compare(File lhs, File rhs)
        {
            if (this.type == SORT_TYPE_TIME)
            {
                // The long difference is turned into -1, 0 or 1 rather than cast, so a large gap
                // cannot lose its sign when narrowed to int.
                long count = lhs.lastModified() - rhs.lastModified();
                if (count > 0)
                    return 1;
                else if (count == 0)
                    return 0;
                else
                    return -1;
            }
            else if (this.type == SORT_TYPE_SIZE)
            {
                long count = lhs.length() - rhs.length();
                if (count > 0)
                    return 1;
                else if (count == 0)
                    return 0;
                else
                    return -1;
            }
            else if (this.type == SORT_TYPE_NAME)
                return lhs.getName().compareTo(rhs.getName());
            return 0;
        }

        @Override
        public boolean equals(Object o)
        {
            return true;
        }
    }
}
