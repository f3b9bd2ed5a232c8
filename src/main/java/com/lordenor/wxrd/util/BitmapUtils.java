/*
 * Decodes, downsamples, compresses, rotates and saves bitmaps. URI input is first resolved to a
 * file path through the MediaStore DATA column and then decoded with a sample size. The
 * compression helpers re-encode to JPEG in memory and decode again. Saving writes a JPEG to
 * external storage, registers new files with the media store and requests a media scan.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.woodys.core.control.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	public static final int NO_LIMIT = -1;

	/**
	 * Reads only the image dimensions into outWidth and outHeight, without decoding pixels.
	 */
	private static BitmapFactory.Options decodeBounds(String pathname) {
		BitmapFactory.Options opts;
		opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, opts);
		return opts;
	}

	public static String getRealPathFromUri(Uri uri) {
		String path = null;
		if (uri != null) {
			Cursor cursor = App.getAppResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// When the resolver returns no row, the URI's own path is used instead.
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			} else {
				path = uri.getPath();
			}
			// Runs in both branches; closeCursor also accepts a null cursor.
			closeCursor(cursor);
		}
		return path;
	}

	private static void closeCursor(Cursor cursor) {
		RunUtils.runSafely(() -> {
            if (cursor != null) {
                cursor.close();
            }
        });
	}

	public static Bitmap decodeSampledBitmapFromUri(Uri uri, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		String path = getRealPathFromUri(uri);
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			// Returns null for an empty path or a missing file.
			if (file.exists()) {
				bitmap = decodeSampledBitmapFromFile(file, reqWidth, reqHeight);
			}
		}
		return bitmap;
	}

	// 计算压缩度
	public static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			int inSampleSize;
			BitmapFactory.Options options = decodeBounds(file.getPath());
			if (options != null) {
				// Calculate inSampleSize
				int srcWidth = options.outWidth;
				int srcHeight = options.outHeight;
				// The sample size comes from the longer side. For example, 4000×3000 with reqWidth
				// 1000 gives 4. A source smaller than the request gives 0, which BitmapFactory
				// treats as 1, while a zero request size throws ArithmeticException.
				if (srcWidth > srcHeight) {
					inSampleSize = srcWidth / reqWidth;
				} else {
					inSampleSize = srcHeight / reqHeight;
				}
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
			}
			// The bounds were read through the path, but the pixels are decoded from the
			// separately opened stream.
			bitmap = BitmapFactory.decodeStream(fis, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(fis);
		}

		return bitmap;
	}

	public static Bitmap compressBitmapToBounds(Bitmap bitmap, int bounderWidth, int bounderHeight) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// If the quality-100 JPEG exceeds 1024 KB, it is re-encoded once at quality 50.
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, opts);
		// 重置inJustDecodeBounds
		opts.inJustDecodeBounds = false;
		// Calculate inSampleSize
		int w = opts.outWidth;
		int h = opts.outHeight;
		int size = 1;
		// For example, 3000×2000 with a bound of 1000 gives size 3. Square images match neither
		// branch and keep size 1.
		if (w > h && w > bounderWidth) {
			size = (opts.outWidth / bounderWidth);
		} else if (w < h && h > bounderHeight) {
			size = (opts.outHeight / bounderHeight);
		}
		if (size <= 0)
			size = 1;
		opts.inSampleSize = size;
		// 重新读入图片，这次把option.inJustDecodeBounds重置=false,否则返回的bitmap为null
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, opts);
		return bitmap;
	}

	public static Bitmap compressBitmapToMaxKb(Bitmap bitmap, int maxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100;
		// The first pass re-encodes at 100, and later passes use 90, 80 and so on down to 10.
		// After that, quality reaches 0 and the loop ends even if the data is still above maxKb.
		while (baos.toByteArray().length / 1024 > maxKb && quality > 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
		return bitmap;
	}

	/**
	 * 一定会按本方法的规则来计算inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// reqWidth is passed as the minimum side and reqHeight as the pixel budget. Results up to
		// 8 round up to a power of two (3→4, 5→8), and larger ones round up to a multiple of 8
		// (11→16).
		int initialSize = computeInitialSampleSize(options, reqWidth, reqHeight);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * Options的宽高进行适当的缩放，使其最终的尺寸比(minSideLength,maxNumOfPixels)指定的尺寸要小。
	 * 
	 * @param options
	 *            原始框高
	 * @param minSideLength
	 *            目标尺寸的min(w,h)
	 * @param maxNumOfPixels
	 *            最终尺寸w*h
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {

		double w = options.outWidth;
		double h = options.outHeight;

		// For 4000×3000 with a budget of 1,000,000, the lower bound is ceil(√12) = 4. A minimum
		// side of 500 gives an upper bound of min(8, 6) = 6, and 6 is returned.
		int lowerBound = (maxNumOfPixels == NO_LIMIT) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == NO_LIMIT) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == NO_LIMIT) && (minSideLength == NO_LIMIT)) {
			return 1;
		} else if (minSideLength == NO_LIMIT) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Returns 0 for normal or other orientation tags, and also when the file cannot be read.
	 */
	public static int getExifRotation(String uri) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(uri);
			int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (result) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int exifRotation) {
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(exifRotation);
			// Returns a new rotated, filtered bitmap; a null input is returned unchanged.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	public static boolean isSdCardMounted() {
		String sdStatus = Environment.getExternalStorageState();
		return sdStatus.equals(Environment.MEDIA_MOUNTED);
	}
	
	public static void saveBitmapToImageDir(Context context, Bitmap bitmap, boolean showResult) {
		String dirName = App.getStr(R.string.app_name) + "/image/";
		// The name comes from the bitmap's hashCode, so saving the same object again writes to the
		// same file.
		String fileName = String.valueOf(bitmap.hashCode()) + ".jpg";
		saveBitmapToDir(context, bitmap, dirName, fileName, showResult);
 	}

	public static void saveBitmapToDir(Context context, Bitmap bitmap, String dirName, String fileName, boolean showResult) {
		if (isSdCardMounted()) {
			File sdDir = Environment.getExternalStorageDirectory();
			File bitmapDir = new File(sdDir, dirName);
			if (!bitmapDir.exists()) {
				bitmapDir.mkdirs();
			}
			File file = new File(bitmapDir, fileName);

			FileOutputStream out = null;
			boolean exists = false;
			// Existence is recorded before writing, so only new files are inserted into the media
			// store, while the scan broadcast is sent every time.
			if (file != null && file.exists()) {
				exists = true;
			}
			try {
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				if (showResult) {
					ToastUtils.showToast(App.getStr(R.string.download_image_suc));
					ShareUtils.showSavedImageNotification(App.getAppContext(), file);
				}
			} catch (Exception e) {
				file.delete();
				ToastUtils.showStringResToast(R.string.download_image_faield);
			} finally {
				IOUtils.close(out);
			}
			// 保存并更新相册
			try {
				if (!exists)
					MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			ToastUtils.showStringResToast(R.string.sdcard_not_available);
		}
	}
}
