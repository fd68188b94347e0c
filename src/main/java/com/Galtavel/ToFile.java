/*
 * Wraps java.io.File so that, on API 30 and later, a path under the shared Android/data folder is
 * handled through a DocumentFile tree from the Storage Access Framework, while other paths use the
 * plain File behaviour. A constructor expands a one-character prefix (@, $, #, %) into the
 * absolute path given to java.io.File, keeps the unexpanded path in the path field, and can
 * resolve the matching DocumentFile by walking the tree from the Android/data root. Most
 * overridden queries and mutations test the SDK level and whether path starts with
 * STORAGE_DATA_PATH, then use either documentFile or super. One static activity is shared by every
 * instance and by the nested Document class, which builds the tree URIs and requests, checks and
 * stores folder permissions, so it must be set before a $ or # path is expanded or the
 * Android/data branch is used.
 */
package com.Galtavel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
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
import java.util.List;

/**
 * Each instance holds the same location three ways: the expanded path inside java.io.File, the raw
 * path field used for the Android/data test, and documentFile, which is read only on the
 * Android/data branch and stays null when no entry was resolved.
 */
@SuppressWarnings("all")
public class ToFile extends java.io.File{
    /**
     * <b>{@code STORAGE_PATH}</b>: 手机内部存储路径<br/>
     * <b><i>"/storage/emulated/0"</i></b>
     * */
	public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * <b>{@code STORAGE_DATA_PATH}</b>: 通过{@link ToFile#STORAGE_PATH STORAGE_PATH}获取<br/>
     * <b><i>"/storage/emulated/0/Android/data"</i></b>（无后缀，结尾不存在{@code"/"}）
     * */
	public static final String STORAGE_DATA_PATH = ToFile.STORAGE_PATH + "/Android/data";

    /**
     * Sort keys for listFiles(int); any other value makes FileComparator return 0 for every pair,
     * and since Collections.sort is stable the listing order is kept.
     */
    public static final int SORT_TYPE_NAME = 0;
    public static final int SORT_TYPE_SIZE = 1;
    public static final int SORT_TYPE_TIME = 2;
    /**
    * 用于访问ContentResolver、应用目录及包名的{@code activity}
    * */
    private static Activity activity;
    /**{@code documentFile}主要用以操作Android 11 (API Level 30)以后的{@code "/storage/emulated/0/Android/data"}路径中的数据*/
    private DocumentFile documentFile;
    /**
     * Rebuilt from path on each initDocumentFile call and used there only to resolve documentFile.
     */
    private Document document;
    /**将new ToFile(String)形式的构造器中的String类型参数作为此成员变量的值<br/>
     * 对单个路径做的兼容比如: @ $ # %等前缀<br/>
     * 结尾的{@code "/"}会被去掉*/
    private String path;

    private boolean useRoot = false;

    /**
     * Reads the static activity to expand the prefix, so a $ or # path throws NullPointerException
     * if setActivity was not called first; documentFile is also resolved.
     */
    public ToFile(String path) {
        this(path, true);
    }

    /**
     * With doesInitDocument false, documentFile stays null, so on the Android/data branch the
     * checks report false or -1 until mkdir, mkdirs or createNewFile sets it.
     */
    public ToFile(String path, boolean doesInitDocument) {
        super(getAbsolutePath(activity, path));

        initFile(path);

        if(doesInitDocument){
            initDocumentFile(null);
        }
    }

    public ToFile(Activity activity, String path) {
        this(activity, path, true);
    }

    /**
     * The activity is stored in the shared static field, so it replaces the one every other ToFile
     * and Document uses from then on.
     */
    public ToFile(Activity activity, String path, boolean doesInitDocument) {
        super(getAbsolutePath(activity, path));

        this.setActivity(activity);
        initFile(path);

        if(doesInitDocument){
            initDocumentFile(null);
        }
    }

    /**
     * Takes an already resolved DocumentFile, as listFiles does for each child, so no further walk
     * from the root is needed.
     */
    public ToFile(String path, DocumentFile documentFile) {
        super(getAbsolutePath(activity, path));

        initFile(path);
        initDocumentFile(documentFile);
    }

    /**
     * Strips only one trailing "/": "a//" becomes "a/". The java.io.File part holds the path
     * with its prefix expanded.
     */
    void initFile(String path){
        this.path = path;

        if(this.path.endsWith("/")){
            this.path = this.path.substring(0, this.path.length()-1);
        }
    }

    void initDocumentFile(DocumentFile documentFile){
        // Document expands the raw path again, so its path is absolute while this.path keeps the
        // prefix.
        document = new Document(path);

        if(documentFile == null){
            // Null here means some segment of the path was not found in the tree, or the path is
            // not under Android/data.
            this.documentFile = document.findDataDocumentFile();
        }
        else{
            this.documentFile = documentFile;
        }
    }
    /**
     * 获取ToFile使用的{@link Activity}<br/>
     * Activity a = ToFile.getActivity()*/
    public static Activity getActivity(){
        return activity;
    }
    /**
     * 设置ToFile使用的{@code activity}.*/
    public static void setActivity(Activity activity){
    	// Static, so one activity serves every instance and the Document class.
    	ToFile.activity = activity;
    }
    
    /**
     * 创建目录<br/>
     * Api30以上的{@code Android/data}路径通过{@link DocumentFile}创建，仅创建最后一级目录
     * */
    @Override
    public boolean mkdir() {
    	// The raw path is split into the segments after STORAGE_DATA_PATH + "/"; for
    	// .../Android/data/a/b they are a and b.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            DocumentFile rootDocFile = Document.formTreeDocumentFile(STORAGE_DATA_PATH);
            String strPathSample = path;
            String strPathToDelete = STORAGE_DATA_PATH + "/";
            String strPathBase = "";
            String[] strPaths = strPathSample.replace(strPathToDelete, "").split("/");
            DocumentFile docFile = null;
            for(int i=0;i<strPaths.length;i++) {
                strPathBase += strPaths[i]+"/";
                // The data root itself counts as an existing folder.
                if(path.equals(STORAGE_DATA_PATH)) {
                    return true;
                }
                if(docFile == null) {
                    docFile = rootDocFile.findFile(strPaths[i]);
                    if(docFile == null) {
                        return false;
                    }
                    // At the first level nothing is created: a missing entry returned false above,
                    // and a single-segment path reports whether the found entry is an existing
                    // directory.
                    if(strPaths[i].equals(docFile.getName()) && i+1 == strPaths.length) {
                        return docFile.isDirectory() && docFile.exists();
                    }
                } else {
                    // 下一级不存在时，仅在到达最后一级目录时创建
                    if(docFile.findFile(strPaths[i]) == null) {
                        // A missing segment is created only if it is the last one. For
                        // .../Android/data/a/b, strPathBase is "a/b/" at i=1, giving
                        // ".../Android/data/a/b/", and the parent path plus "/b/" gives the same
                        // string, so b is created under a.
                        if((STORAGE_DATA_PATH + "/" + strPathBase).equals((getParentPath() + "/" + strPaths[i]) + "/")) {
                            DocumentFile newDocFile = docFile.createDirectory(strPaths[i]);
                            // Points this instance at the new folder, so exists() and
                            // isDirectory() see it without another walk.
                            documentFile = newDocFile;
                            return newDocFile != null && newDocFile.isDirectory() && newDocFile.exists();
                        }
                        return false;
                    }
                    if(strPaths[i].equals(docFile.getName()) && i+1 == strPaths.length) {
                        return docFile.isDirectory() && docFile.exists();
                    }
                    if(docFile.findFile(strPaths[i]) == null) {
                        rootDocFile = docFile.createDirectory(strPaths[i]);
                        docFile = rootDocFile;
                    } else {
                        docFile = docFile.findFile(strPaths[i]);
                    }
                }
            }
            return false;
        }
        // Below API 30 or outside Android/data, java.io.File creates the expanded path.
        return super.mkdir();
    }
    
    /**
     * 按路径逐级创建目录<br/>
     * Api30以上的{@code Android/data}路径通过{@link DocumentFile}创建，并更新{@code documentFile}
     * */
    @Override
    public boolean mkdirs() {
    	// Same segment walk as mkdir, but every missing level is created in turn; for
    	// .../Android/data/a/b, a is found or created under the root, then b under a.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            DocumentFile rootDocFile = Document.formTreeDocumentFile(STORAGE_DATA_PATH);
            String strPathSample = path;
            String strPathToDelete = STORAGE_DATA_PATH + "/";
            String strPathBase = "";
            String[] strPaths = strPathSample.replace(strPathToDelete, "").split("/");
            DocumentFile docFile = null;
            for(int i=0;i<strPaths.length;i++) {
                strPathBase += strPaths[i]+"/";
                if(path.equals(STORAGE_DATA_PATH)) {
                    return true;
                }
                if(docFile == null) {
                    docFile = rootDocFile.findFile(strPaths[i]);
                    if(docFile == null) {
                        // The first level is created directly under the Android/data root.
                        docFile = rootDocFile.createDirectory(strPaths[i]);
                        // 未授权时创建失败
                        if(docFile == null) {
                            return false;
                        }
                    }
                    if(strPaths[i].equals(docFile.getName()) && i+1 == strPaths.length) {
                        // Records the found or created folder for later queries.
                        documentFile = docFile;
                        return docFile.isDirectory() && docFile.exists();
                    }
                } else {
                    // 下一级不存在就创建，存在就进入
                    if(docFile.findFile(strPaths[i]) == null) {
                        docFile = docFile.createDirectory(strPaths[i]);
                        if(docFile == null) {
                            return false;
                        }
	                    documentFile = docFile;
                    } else {
                        docFile = docFile.findFile(strPaths[i]);
                    }
                    // The last segment has been found or created, so the result is whether it is
                    // an existing directory.
                    if(strPaths[i].equals(docFile.getName()) && i+1 == strPaths.length) {
                        documentFile = docFile;
                        return docFile.isDirectory() && docFile.exists();
                    }
                    if(docFile.findFile(strPaths[i]) != null) {
                        docFile = docFile.findFile(strPaths[i]);
                    }
                }
            }
            return false;
        }
        return super.mkdirs();
    }

    /**
     * 创建全新的文件<br/>
     * Api30以上的{@code Android/data}路径中，父目录不存在时先创建父目录；文件已存在时同样返回true
     * */
    @Override
    public boolean createNewFile() throws IOException {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            // The parent is resolved through a new ToFile built from the expanded parent path,
            // which walks the tree again.
            ToFile tf = new ToFile(getParentPath());
            if(tf.getDocumentFile() == null) { // 如果父文件夹未找到，就创建
                // 创建失败返回false
                if(!tf.mkdirs() || tf.getDocumentFile() == null) {
                    return false;
                }
                documentFile = tf.getDocumentFile().findFile(getName());
                if(documentFile == null) {
                    // 未找到文件就去创建
                    documentFile = tf.getDocumentFile().createFile(null, getName());
                }
                // 是文件并且存在，那么就创建成功
                return documentFile.isFile() && documentFile.exists();
            }
            // 如果父文件夹已经找到，未找到文件时就去创建
            if((documentFile = tf.getDocumentFile().findFile(getName())) == null) {
                documentFile = tf.getDocumentFile().createFile(null, getName());
            }
            return documentFile.isFile() && documentFile.exists();
        }
        // Other paths use java.io.File.createNewFile on the expanded path.
        return super.createNewFile();
    }
    /**
     * @return 非Api30以上的{@code Android/data}路径时，调用父类的实现
     * */
    @Override
    public boolean isFile() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            // A null documentFile, as after a failed lookup or a doesInitDocument=false
            // constructor, reports false without touching the file system.
            return documentFile == null ? false : documentFile.isFile();
        }
        return super.isFile();
    }
    
    @Override
    public boolean isDirectory() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            return documentFile == null ? false : documentFile.isDirectory();
        }
        return super.isDirectory();
    }
    
    @Override
    public boolean canRead() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            return documentFile == null ? false : documentFile.canRead();
        }
        return super.canRead();
    }
    
    @Override
    public boolean canWrite() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            return documentFile == null ? false : documentFile.canWrite();
        }
        return super.canWrite();
    }
    
    /**
     * 与{@code ToFile.createNewFile()}搭配使用<br/>
     * @return {@code documentFile == null ? false: documentFile.exists()}: true/false
     * */
    @Override
    public boolean exists() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            return documentFile == null ? false : documentFile.exists();
        }
        return super.exists();
    }
    
    @Override
    public long length() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            // -1 marks an unresolved entry, distinct from an empty file's 0; java.io.File reports
            // 0 for a missing file.
            return documentFile == null ? -1 : documentFile.length();
        }
        return super.length();
    }

    public String readText(){
        return readText("UTF-8");
    }

    /**
     * Reads every byte through getBytes. An unknown charset name makes the String constructor
     * throw, and null is returned. A file that cannot be opened gives an empty array, so the
     * result is an empty string rather than null.
     */
    public String readText(String charset){
        String text = null;
        try{
            text = new String(getBytes(), charset);
        }catch (Exception e){
            text = null;
        }

        return text;
    }
    
    public boolean writeBytes(byte[] bytes) {
    // FileOutputStream replaces any existing content; try-with-resources closes the stream after
    // the write.
    try (OutputStream os = getOutputStream()) {
            // A null stream from getOutputStream throws here and is reported as false, and so is
            // a failed close.
            os.write(bytes);
            return true;
        } 
        catch(Exception e) {
            return false;
        }
    }
    
    public boolean writeText(String text) {
        return writeText(text, "UTF-8");
    }
    
    /**
     * A null text or an unknown charset throws inside getBytes and is returned as false.
     */
    public boolean writeText(String text, String charset) {
        boolean isSucc = true;
        try {
            isSucc = writeBytes(text.getBytes(charset));
        } catch(Exception e) {
            isSucc = false;
        }
        return isSucc;
    }
    /**
     * 获取该文件文件夹下所有文件的信息{@code ToFile[]}<br/>
     */
    @Override
    @Nullable
    public ToFile[] listFiles() {
        // An unresolved or non-directory entry gives an empty array rather than null.
        ToFile[] tfs = new ToFile[0];
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {

            if(documentFile == null || !documentFile.isDirectory())
                return tfs;
                
            // Each child keeps its DocumentFile, so no tree walk is made per entry.
            DocumentFile[] docFiles = documentFile.listFiles();
            tfs = new ToFile[docFiles.length];
            int j = 0;
            for(DocumentFile docFile : docFiles) {
                // Children are named from the expanded path, so their raw paths carry no prefix
                // and the Android/data test works on them directly.
                tfs[j] = new ToFile(getAbsolutePath() + "/" + docFile.getName(), docFile);
                ++j;
            }
            return tfs;
    	} else {
            java.io.File[] fs = super.listFiles();
            // super.listFiles returns null when the expanded path is not a directory or cannot be
            // read.
            if(fs == null)
                return tfs;
            tfs = new ToFile[fs.length];
            int j = 0;
            for(java.io.File file : fs) {
                // false skips DocumentFile resolution, since these entries use java.io.File.
                tfs[j] = new ToFile(getAbsolutePath() + "/" + file.getName(), false);
                ++j;
            }
            return tfs;
        }
    }
    /**
     * 获取该文件夹下的所有文件信息，<br/>
     * 并按文件属性参数进行排序。<br/>
     * @param sort_type ToFile.SORT_TYPE_NAME :按对象文件名进行排序。<br/>
     *                  ToFile.SORT_TYPE_SIZE :按对象文件长度进行排序。<br/>
     *                  ToFile.SORT_TYPE_TIME :按对象最后修改时间进行排序。
     * */
    public ToFile[] listFiles(int sort_type) {
    	// Sorts in place: Arrays.asList writes back into tfs, so the returned array is the sorted
    	// one.
    	ToFile[] tfs = this.listFiles();
    	sort(tfs, sort_type);
    	return tfs;
    }
    /**
     * 取得文件最后一次修改的时间，单位为ms<br/>
     * Api30以上的{@code Android/data}目录下通过{@code documentFile}获取，未找到时返回-1
     * */
    @Override
    public long lastModified() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            return documentFile != null ? documentFile.lastModified() : -1;
        }
        return super.lastModified();
    }
    /**
     * 删除所选文件或目录<br/>
     * Api30以上的{@code Android/data}目录下通过{@code documentFile}删除
     * @return 如果该文件或文件夹已经删除，则返回true，未存在文件或者删除失败一律返回false
     * */    
     @Override
    public boolean delete() {
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
            // Without a resolved documentFile nothing is deleted and false is returned.
            return documentFile != null ? documentFile.delete() : false;
        }
        return super.delete();
    }
    /**
     * 获取父目录的路径<br/>
     * @see java.io.File#getAbsolutePath()<br/>
     * @return {@code super.getParentFile().getAbsolutePath()}: 父目录的绝对路径<br/>
     */
    @Nullable
    public String getParentPath() {
        // Needs a path with a parent; getParentFile() is null for "a". The java.io.File part holds
        // the expanded path, so the parent of "$a" is the app's files folder.
        return super.getParentFile().getAbsolutePath();
    }
    /**
     * 获取文件名<br/>
     * @see java.io.File#getName()<br/>
     * @return 文件名<br/>
     */
    @Override
    @NonNull
    public String getName() {
    	return super.getName();
    }
    
    public byte[] getBytes() {
        // A stream that cannot be opened gives an empty array, not null, through inputToBytes.
        return inputToBytes(getInputStream());
    }
    
    public InputStream getInputStream() {
        InputStream is = null;
        try {
            // The Android/data branch opens through the ContentResolver of the static activity;
            // any failure, including a missing file, returns null.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
                is = documentFile != null ? activity.getContentResolver().openInputStream(documentFile.getUri()) : null;
            } else {
                is = new FileInputStream(getAbsolutePath());
            }
        } catch (Exception e) {
            is = null;
        }
        return is;
    }
    
    public OutputStream getOutputStream() {
        OutputStream os = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && path.startsWith(STORAGE_DATA_PATH)) {
                // Same split as getInputStream; callers get null rather than an exception when the
                // stream cannot be opened.
                os = documentFile != null ? activity.getContentResolver().openOutputStream(documentFile.getUri()) : null;
            } else {
                os = new FileOutputStream(getAbsolutePath());
            }
        } catch (Exception e) {
            os = null;
        }
        return os;
    }
    /**
     * 按路径前缀解析绝对路径<br/>
     * "@filename" {@code return "filename"}<br/>
     * "$filename" {@code return activity.getFilesDir() + "/" + "filename"}: 应用内部存储目录下的文件路径<br/>
     * "#filename" {@code return STORAGE_DATA_PATH + "/" + 包名 + "/" + "filename"}: {@code Android/data}下当前应用的目录<br/>
     * "%filename" {@code return STORAGE_PATH + "/" + "filename"}: 手机用户内部存储路径<br/>
     * 其余情况返回原路径<br/>
     * 构造器把结果交给java.io.File, 所以其方法都作用于解析后的路径*/
    static String getAbsolutePath(Activity activity, String path) {
        String oldPathApi = path;
        String newPathApi = null;
        // Only the first character is tested, in the order @, $, #, %; for example "$logs/a.txt"
        // becomes the app's files folder + "/logs/a.txt". The $ and # forms read the activity, and
        // a null path throws on startsWith.
        if(oldPathApi.startsWith("@")) {
            newPathApi = new StringBuffer()
                    .append(oldPathApi.substring(1))
                    .toString();
        }
        else if(oldPathApi.startsWith("$")) {
            newPathApi = new StringBuffer()
                    .append(activity.getFilesDir())
                    .append("/")
                    .append(oldPathApi.substring(1))
                    .toString();
        }
        else if(oldPathApi.startsWith("#")) {
            newPathApi = new StringBuffer()
                    .append(STORAGE_DATA_PATH)
                    .append("/")
                    .append(activity.getPackageName())
                    .append("/")
                    .append(oldPathApi.substring(1))
                    .toString();
        }
        else if(oldPathApi.startsWith("%")) {
            newPathApi = new StringBuffer()
                    .append(STORAGE_PATH)
                    .append("/")
                    .append(oldPathApi.substring(1))
                    .toString();
        }
        else {
            // Unprefixed paths, relative ones included, pass through unchanged.
            newPathApi = path;
        }
        return newPathApi;
    }

    @Override
    public String getAbsolutePath() {
        // Recomputed from the raw path on every call with the current static activity, while
        // java.io.File keeps the path expanded at construction; after a later setActivity the two
        // can differ for $ and # paths.
        return getAbsolutePath(activity, path);
    }

    public DocumentFile getDocumentFile() {
        return documentFile;
    }

    void sort(ToFile[] tfs, int sort_type) {
        // 按指定方式升序排序
        Collections.sort(Arrays.asList(tfs), new FileComparator(sort_type));
    }

    /**
     * Orders two entries by the key chosen at construction, ascending.
     */
    class FileComparator implements Comparator<ToFile> {
        private final int type;

        FileComparator(int sort_type) {
            type = sort_type;
        }

        @Override
        public int compare(ToFile t1, ToFile t2) {
            // An unknown sort type leaves 0, so every pair compares equal.
            int result = 0;
            if(type == ToFile.SORT_TYPE_TIME) {
                // Only the sign of the long difference is returned; a gap of 5,000,000,000 ms does
                // not fit in an int. An unresolved Android/data entry reports -1 and sorts first.
                long diff = t1.lastModified() - t2.lastModified();
               if (diff > 0)
                   result = 1;
               else if (diff == 0)
                   result = 0;
               else
                   result = -1;
            }
            else if(type == ToFile.SORT_TYPE_SIZE) {
               // Same sign mapping for sizes; -1 from an unresolved entry sorts before empty
               // files.
               long diff = t1.length() - t2.length();
               if (diff > 0)
                   result = 1;
               else if (diff == 0)
                   result = 0;
               else
                   result = -1;
            }
            else if(type == ToFile.SORT_TYPE_NAME) {
                // 按照文件名的先后顺序进行排列
                result = t1.getName().compareTo(t2.getName());
            }
            return result;
        }
        /**
         * 此类重写了比较器的比较函数，直接{@code return true}<br/>
         * */
        @Override
        public boolean equals(Object obj) {
        	return true;
        }
    }

    /**
     * Reads 4096-byte chunks until -1, then closes the stream. On any exception, including a null
     * stream, it returns the bytes read so far.
     */
    byte[] inputToBytes(InputStream fis) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = -1;
        byte[] buffer = new byte[4096];
        // A null fis is allowed in try-with-resources: read throws, close is skipped, and the
        // empty buffer is returned.
        try (fis) {
            while(-1 != (len = fis.read(buffer))) {
                baos.write(buffer, 0, len);
            }
        } catch (Exception e) {
        }
        return baos.toByteArray();
    }
    /**
     * 通过{@link DocumentFile}访问Api30以上的{@code Android/data}目录
     * <p>
     * 如果调用本内部类，请先调用{@code ToFile.setActivity(Activity activity)}<br/></p> */
    public static class Document{
        /**
         * Prefix used by the form methods and getUri; the encoded path is appended after it.
         */
        public static final String CONTEXT_TREE_DOCUMENT = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A";
        public static final String CONTEXT_TREE = "content://com.android.externalstorage.documents/tree/primary%3A";
        /**
         * Absolute, expanded path. formSingleDocumentFile() and formTreeDocumentFile() overwrite
         * it with the encoded form, so findDataDocumentFile, getUri and getDirPermissionStatus
         * must run before them on the same Document.
         */
        String path;

        public Document(String filePath) {
            // doesInitDocument false keeps this ToFile from building another Document in turn,
            // which would recurse without end.
            path = new ToFile(filePath, false).getAbsolutePath();
        }

        public static DocumentFile formSingleDocumentFile(String filePath) {
            String pathFix = filePath.endsWith("/") ? filePath.substring(0, filePath.length()-1) : filePath;
            // With STORAGE_PATH as /storage/emulated/0, ".../Android/data/x" becomes
            // "%2FAndroid%2Fdata%2Fx" before it is appended to the prefix.
            pathFix = pathFix.replace(STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromSingleUri(activity, Uri.parse(CONTEXT_TREE_DOCUMENT + pathFix));
        }

        public static DocumentFile formTreeDocumentFile(String filePath) {
            String pathFix = filePath.endsWith("/") ? filePath.substring(0, filePath.length()-1) : filePath;
            // mkdir, mkdirs and findDataDocumentFile call this with STORAGE_DATA_PATH to get the
            // tree root whose findFile and createDirectory drive their walks.
            pathFix = pathFix.replace(STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromTreeUri(activity, Uri.parse(CONTEXT_TREE_DOCUMENT + pathFix.replace(STORAGE_PATH, "").replace("/", "%2F")));
        }

        public DocumentFile formSingleDocumentFile() {
            // Overwrites path, so a second call on the same Document encodes the already encoded
            // string.
            path = path.endsWith("/") ? path.substring(0, path.length()-1) : path;
            path = path.replace(STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromSingleUri(activity, android.net.Uri.parse(CONTEXT_TREE_DOCUMENT + path));
        }
        
        public DocumentFile formTreeDocumentFile() {
            path = path.endsWith("/") ? path.substring(0, path.length()-1) : path;
            path = path.replace(STORAGE_PATH, "").replace("/", "%2F");
            return DocumentFile.fromTreeUri(activity, android.net.Uri.parse(CONTEXT_TREE_DOCUMENT + path.replace(STORAGE_PATH, "").replace("/", "%2F")));
        }
        
        /** 
        * 判断当前路径是否已持久化读取权限
        * @return true/false
        */
        public boolean getDirPermissionStatus() {
            boolean uriPermissionSuccess = false;
            if(path == null) {
                return uriPermissionSuccess;
            }
            // For ".../Android/data/x" this yields "Android/data/x", then "Android%2Fdata%2Fx",
            // then the tree prefix plus that; a value that already starts with the prefix is left
            // as it is.
            String pathFix = path.startsWith(STORAGE_PATH) ? path.replace(STORAGE_PATH + "/", "") : path;
            pathFix = pathFix.endsWith("/") ? pathFix.substring(0, pathFix.length()-1) : pathFix;
            pathFix = pathFix.startsWith("content://com.android.externalstorage.documents/tree/primary%3A") ? pathFix : pathFix.replaceAll("/", "%2F");
            pathFix = pathFix.startsWith("content://com.android.externalstorage.documents/tree/primary%3A") ? pathFix : "content://com.android.externalstorage.documents/tree/primary%3A" + pathFix;

            ContentResolver contentResolver = activity.getContentResolver();
            List<UriPermission> persistedUriPermissions = contentResolver.getPersistedUriPermissions();
            // The match is an exact string match against each persisted grant URI, so a grant on a
            // parent folder does not count.
            for (UriPermission persistedUriPermission : persistedUriPermissions) {
                // Writes every comparison to standard output.
                System.out.println(persistedUriPermission.getUri().toString() + ":" + pathFix);
                if(persistedUriPermission.isReadPermission() && persistedUriPermission.getUri().toString().equals(pathFix)) {
                    uriPermissionSuccess = true;
                    break;
                }
            }
            return uriPermissionSuccess;
        }
        
        public Uri getUri() {
            String pathFix;
            // The literal storage root is stripped together with its trailing slash, so unlike the
            // form methods the encoded part has no leading "%2F": ".../Android/data/x" gives
            // "Android%2Fdata%2Fx".
            pathFix = path.replace("/storage/emulated/0/", "");
            pathFix = pathFix.replace("/", "%2F");
            pathFix = CONTEXT_TREE_DOCUMENT + pathFix;
            return Uri.parse(pathFix);
        }
        
        public void getDirPermission() {
            // Opens the system folder picker; the result arrives in the activity's
            // onActivityResult with request code 0, and its Intent must then be passed to
            // saveDirPermission.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            int FLAG_GRANTS = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            intent.addFlags(FLAG_GRANTS);
            // EXTRA_INITIAL_URI exists from API 26, so older devices open the picker at its
            // default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, getUri());
            }
            activity.startActivityForResult(intent, 0);
        }
        
        @SuppressLint("WrongConstant")
        public boolean saveDirPermission(Intent intent) {
            // A null intent or null data, as when the picker is cancelled, persists nothing: false.
            if(intent == null)
                return false;
            Uri treeUri = intent.getData();
            if (treeUri == null)
                return false;
            // Only the read and write bits of the returned flags are passed, which are what
            // takePersistableUriPermission accepts; the stored grant then appears in
            // getPersistedUriPermissions, which getDirPermissionStatus reads.
            activity.getContentResolver().takePersistableUriPermission(treeUri,
                    intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            return true;
        }

        /**
         * Walks from the Android/data tree root one segment at a time with findFile and returns
         * the entry for the last segment, or null as soon as a segment is missing. For
         * .../Android/data/a/b the segments are a and b: a is looked up under the root, then b
         * under a.
         */
        public DocumentFile findDataDocumentFile(){
            DocumentFile rootDocFile = Document.formTreeDocumentFile(STORAGE_DATA_PATH);
            String strPathSample = path;
            String strPathToDelete = STORAGE_DATA_PATH + "/";
            String strPathBase = "";
            String[] strPaths = strPathSample.replace(strPathToDelete, "").split("/");
            DocumentFile docFile = null;
            for(int i=0;i<strPaths.length;i++) {
                strPathBase += strPaths[i]+"/";
                // The data root itself resolves to the tree root.
                if(path.equals(STORAGE_DATA_PATH)) {
                    return rootDocFile;
                }
                if(docFile == null) {
                    // 在根目录下查找第一级
                    docFile = rootDocFile.findFile(strPaths[i]);
                    if(docFile == null) {
                        return null;
                    }
                    // A single-segment path ends at the first level.
                    if(strPaths[i].equals(docFile.getName()) && i+1 == strPaths.length) {
                        return docFile;
                    }
                } else {
                    // 如果找不到下一级，就返回null
                    if(docFile.findFile(strPaths[i]) == null) {
                        return null;
                    }
                    // 名字相同并且已到路径的末尾，就返回当前句柄
                    if(strPaths[i].equals(docFile.getName()) && i+1 == strPaths.length) {
                        return docFile;
                    }
                    // 如果不是的话，就循环切换文件句柄
                    if(docFile.findFile(strPaths[i]) != null) {
                        docFile = docFile.findFile(strPaths[i]);
                        // The last segment has been stepped into, so its entry is the result.
                        if(strPaths.length == i+1) {
                            return docFile;
                        }
                    }
                }
            }
            return null;
        }
    }
}
