/*
 * Inflates fragment_image_view and shows in its page_image the bitmap decoded from the file path
 * passed as the "ImagePath" argument.
 */
package textbook.media;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.draterel.montessori.englishtextbook.R;

/**
 * Shows the image at the argument "ImagePath".
 */
public class ImageViewerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_view, container, false);
        ImageView imageView = view.findViewById(R.id.page_image);
        // Arguments must be set before the view is created; a path that does not decode yields
        // null and an empty image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("ImagePath")));
        return view;
    }
}
