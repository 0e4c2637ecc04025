/*
 * Runnable that downloads one image, decodes it, and saves it as a quality-100 JPEG. The file goes
 * in the category folder under the app's external Downloads directory, named from the what value.
 * Afterwards it posts a message to the Handler. Download, decode and write errors are printed and
 * swallowed, so the message is still sent when the image was not saved.
 */
package textbook.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageDownloadTask implements Runnable {

    int what;
    Handler handler;
    String url;
    String categoryName;
    Context context;

    public ImageDownloadTask(int what , String _url, Handler handler, String _categoryName, Context _context){
        this.what = what;
        this.handler = handler;
        this.url = _url;
        this.categoryName = _categoryName;
        this.context = _context;
    }

    /**
     * Returns the decoded bitmap, or null on any failure. OutOfMemoryError is caught as well, so a
     * very large image fails quietly.
     */
    private Bitmap downloadBitmap(String url ) {
        // Initialize the variable for the image
        Bitmap bitmap = null;
        // Download Image from URL
        try (InputStream input = new URL(url).openStream()) {
            // Decode Bitmap
            bitmap = BitmapFactory.decodeStream(input);
            // A null result from decodeStream is data that is not an image, and is not saved.
            if (bitmap != null) saveBitmap(bitmap , what);
        }
        catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
        return bitmap;
    }

    protected Uri saveBitmap(Bitmap bitmap , int index  ){
        // The index is zero-padded to three digits: 7 gives image_007.jpg, and 1234 gives
        // image_1234.jpg.
        String rawImageName = String.format("image_%03d.jpg",index);
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)  , File.separator + categoryName);
        // mkdirs creates the category folder and any missing parents before the file is opened.
        if (!file.exists()){
            file.mkdirs();
        }
        File image = new File(file , rawImageName);

        try (OutputStream fOutputStream = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Uri is parsed from a bare file path, so it has no scheme.
        return Uri.parse(image.getAbsolutePath());
    }


    public void sendMessage(int what , String return_obj  , String categoryName){
        Message msg = handler.obtainMessage(what, return_obj);
        // This overwrites the "Thread Completed" object set by obtainMessage, so the receiver
        // finds the category name in obj and the what value in what.
        msg.obj = categoryName;
        msg.sendToTarget();
    }

    @Override
    public void run() {
        try {
            // Only spaces are percent-encoded before the URL is opened.
            downloadBitmap(url.replaceAll(" ","%20"));
            sendMessage(what, "Thread Completed", categoryName);
        }catch (OutOfMemoryError | Exception e){

        }
        
    }
}
