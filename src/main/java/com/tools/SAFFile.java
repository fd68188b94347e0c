/*
 * Wraps a Storage Access Framework tree DocumentFile, built either from a raw Uri or from a file
 * path under /storage/emulated/0 that pathToUri turns into a document URI inside the Android/data
 * tree. The remaining methods check and request access. applySAF opens the system folder picker,
 * starting at Android/data. SavePermissions, given the picker's result Intent, persists the grant.
 * isSAF then reports true only if a persisted grant is on the Android/data tree itself.
 * isFileAllPermissions and FileAllPermissions cover the all-files access setting.
 */
package com.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;

import androidx.documentfile.provider.DocumentFile;

public class SAFFile {
	private DocumentFile documentFile;
    public SAFFile(Context context,String path){
        documentFile=DocumentFile.fromTreeUri(context,pathToUri(path));
    }

    public SAFFile(Context context, Uri uri){
        documentFile=DocumentFile.fromTreeUri(context,uri);
    }


    /**
     * Drops the "/storage/emulated/0/" prefix and encodes each remaining "/" as %2F, appending the
     * result to the Android/data tree URI. For example, "/storage/emulated/0/Android/data" becomes
     * "Android%2Fdata" after the prefix. No other characters are encoded.
     */
    public Uri pathToUri(String path) {
        String uri="content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3A";
        return Uri.parse(
            new StringBuffer().append(uri).append(path.replace("/storage/emulated/0/","").replace("/","%2F")).toString()

            );
    }
	public DocumentFile getDocumentFile() {
		return documentFile;
	}
    public boolean isSAF(Context context){
        for(UriPermission permission :context.getContentResolver().getPersistedUriPermissions()){
            // The comparison is exact on the string form, so a grant on a sub-folder or on a
            // parent tree does not count.
            if(permission.getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"))
                return true;
        }
        return false;

       
        
    }
    
    public boolean isFileAllPermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
           return Environment.isExternalStorageManager();
        }
        // Below Android 11 there is no all-files access permission to check, so this reports true.
        return true;
    }
    public void applySAF(Activity activity,int requestCode){
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pathToUri("/storage/emulated/0/Android/data"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        activity.startActivityForResult(intent,requestCode);
    
    }
    
    public void FileAllPermissions(Context mContext){
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        mContext.startActivity(intent);
        
    }
    /**
     * The flags are masked at run time, which the lint constant check cannot verify.
     */
    @SuppressLint("WrongConstant")
    public void SavePermissions(Context context,Intent result){
        if(result !=null){
            Uri uri=result.getData();
            if(uri != null){
                // Only the read and write bits that the picker actually granted are kept from the
                // result flags.
                context.getContentResolver().takePersistableUriPermission(uri,result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            }
        }
    }
    
    
}
