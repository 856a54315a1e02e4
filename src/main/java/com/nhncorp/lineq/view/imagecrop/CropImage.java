/*
 * Crop screen that decodes the image at the "image-path" extra at a reduced size and hands it to
 * CropImageView along with the aspect and circle extras. On the action button it cuts the frame's
 * part out of that decoded bitmap and overwrites the source file as JPEG. Because decoding may
 * downsample, the saved file can have fewer pixels than the original. Cancel, an undecodable image
 * or a failed write all end with RESULT_CANCELED.
 */
package com.nhncorp.lineq.view.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nhncorp.lineq.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen. Shows the image at extra "image-path" with a crop frame (extras "aspectX",
 * "aspectY"; "circleCrop" = "Y" draws it as a circle). Saving writes the cropped part back to the
 * same file as JPEG and returns RESULT_OK with that path as "image-path"; discarding returns
 * RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

	/** Longer side, in pixels, the image is decoded to at most. */
	private static final int MAX_IMAGE_SIZE = 1024;
	private static final int JPEG_QUALITY = 90;

	private String imagePath;
	private Bitmap bitmap;
	private CropImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile_cropimage);

		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image-path");
		// decodeBitmap gives null when the file cannot be decoded, and a null path skips decoding,
		// so both cases end the screen here.
		bitmap = imagePath == null ? null : decodeBitmap(imagePath);
		if (bitmap == null) {
			Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		cropImageView = (CropImageView) findViewById(R.id.image);
		cropImageView.setImageBitmap(bitmap);
		// Missing aspect extras default to 1:1, and only the exact string "Y" turns the frame into
		// a circle. The image is set first because the frame is sized from the drawable.
		cropImageView.setCropShape(intent.getIntExtra("aspectX", 1), intent.getIntExtra("aspectY", 1),
				"Y".equals(intent.getStringExtra("circleCrop")));

		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the longer side fits in MAX_IMAGE_SIZE. For a 3000x2000
		// photo, 3000/1 and 3000/2 are too large and 3000/4 = 750 fits, so inSampleSize is 4.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		// Fresh options turn inJustDecodeBounds off so the real pixels are decoded this time.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_action) {
			saveCroppedImage();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void saveCroppedImage() {
		Rect rect = cropImageView.getCropRect();
		if (rect.isEmpty()) {
			// A frame with no area is replaced by the whole bitmap so that createBitmap gets a
			// positive width and height.
			rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		FileOutputStream out = null;
		try {
			// Writes over the file the image was read from, and the same path is returned to the
			// caller.
			out = new FileOutputStream(imagePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
		finish();
	}
}
