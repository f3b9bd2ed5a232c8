/*
 * Static helpers for local files: null-tolerant existence checks, creating directories and files,
 * totalling and formatting sizes, deleting, copying from files or assets, reading text, and
 * turning content URIs into paths. getFileSize walks a directory through scanFiles, using a
 * ScanListener that adds up file lengths. loadImage builds an RxJava chain that returns a PNG
 * already cached under getImageCacheDir if there is one. Otherwise it downloads the image with
 * ImageLoader and writes it to that cache through saveBitmap. Several methods catch I/O exceptions
 * and report failure through a false, empty or partial result instead of throwing.
 */
package com.lordenor.wxrd.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordenor.wxrd.App;
import com.woodys.core.control.logcat.Logcat;
import com.woodys.core.control.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileUtils {
	/**
	 * Callback for scanFiles: onFile is called once for each non-directory entry, and getResult
	 * returns whatever the implementation accumulated, cast to the type the caller expects.
	 */
	public interface ScanListener<E> {
		void onFile(E e);

		<T> T getResult();
	}

	/** KB与Byte的倍数 */
	public static final int KB = 1024;
	/** MB与Byte的倍数 */
	public static final long MB = KB * KB;
	/** GB与Byte的倍数 */
	public static final long GB = KB * MB;

	/**
	 * 文件是否存在
	 */
	public static boolean exists(File file) {
		return file == null ? false : file.exists();
	}

	/**
	 * 判断所给的文件是否是文件夹
	 */
	public static boolean isDirectory(File file) {
		return file == null ? false : file.isDirectory();
	}

	/**
	 * 判断所给的文件是否是文件
	 */
	public static boolean isFile(File file) {
		return file == null ? false : file.isFile();
	}

	/**
	 * 如果目录不存在，则应该创建，返回是否存在或者创建成功
	 */
	public static boolean ensureDirectory(File file) {
		if (file == null)
			return false;
		// An existing directory counts as success; otherwise mkdirs also creates missing parents,
		// and it returns false if the path already exists as a regular file.
		return exists(file) && isDirectory(file) ? true : file.mkdirs();
	}

	/**
	 * 如果文件不存在，则应该创建文件，返回是否存在或者创建成功。
	 * 
	 * @see 调用 ensureDirectory(File)
	 */
	public static boolean ensureFile(File file) {
		if (file == null)
			return false;
		if (exists(file) && isFile(file))
			return true;
		// The parent directory must exist before createNewFile can succeed; a bare name has a null
		// parent, so ensureDirectory fails and the method returns false.
		if (ensureDirectory(file.getParentFile())) {
			try {
				return file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * A directory is summed over every nested file through scanFiles, e.g. files of 100 and 300
	 * bytes in any subfolders give 400; directory entries add nothing themselves. A plain file
	 * returns its own length.
	 */
	public static long getFileSize(File file) {
		if (file.isDirectory()) {
			ScanListener<File> listener = new ScanListener<File>() {
				public long totalSize;

				@Override
				public <T> T getResult() {
					// totalSize is autoboxed to Long here, which is why getFileSize casts the
					// result to Long.
					return (T) getTotalSize();
				}

				@Override
				public void onFile(File file) {
					totalSize += file.length();
				}

				public Long getTotalSize() {
					return totalSize;
				}
			};
			scanFiles(file, listener);
			return (Long) listener.getResult();
		} else {
			return file.length();
		}
	}

	/**
	 * The unit is picked by thresholds of 1024, 1024² and 1024³, and the value is shown with two
	 * decimals, e.g. 1536 gives 1.50K and 150 gives 150.00B; sizes of 100 bytes or less return
	 * null.
	 */
	public static String formatSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = null;
		if (fileS > 100) {
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "K";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "M";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "G";
			}
		}
		return fileSizeString;
	}

	/**
	 * The list acts as a FIFO queue: children are appended at the end and taken from the front, so
	 * the tree is walked breadth-first without recursion. Directories whose listFiles returns null
	 * are skipped, and only non-directory entries reach the listener.
	 */
	public static void scanFiles(File root, ScanListener<File> listener) {
		LinkedList<File> fileStack = new LinkedList<File>();
		fileStack.add(root);
		while (fileStack.size() > 0) {
			File file = fileStack.removeFirst();
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null && files.length > 0)
					fileStack.addAll(Arrays.asList(files));
			} else {
				if (listener != null)
					listener.onFile(file);
			}
		}
		if (listener != null)
			listener.getResult();
	}

	/**
	 * 删除目录下的直接子项
	 */
	public static void clearDirectory(File file) {
		// Only direct children are deleted; File.delete removes a directory only when it is empty,
		// so non-empty subdirectories stay in place.
		if (file.exists()) {
			File[] chidFile = file.listFiles();
			if (chidFile != null && chidFile.length > 0) {
				for (File element : chidFile)
					element.delete();
			}
		}
	}

	/**
	 * 读取本地的Asset中的文件中的信息
	 */
	public static String readAssetText(Resources resources, String fileName) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(resources
					.getAssets().open(fileName)));
			String text = new String();
			String line = new String();
			// Lines are joined without separators, so "a\nb" yields "ab"; any failure, including a
			// missing asset, returns an empty string.
			while ((line = reader.readLine()) != null)
				text += line;
			return text;
		} catch (Exception e) {
			return new String();
		} finally {
			IOUtils.a(reader);
		}
	}

	/**
	 * 根据file,读取file中的数据流到StringBuilder
	 */
	public static String readFileToString(File file) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			String line = new String();
			// Line breaks are dropped as in readAssetText; if reading fails partway, the lines
			// read so far are returned.
			while ((line = reader.readLine()) != null)
				builder.append(line);
		} catch (Exception e) {
			// 出错时返回已读取的内容
		} finally {
			IOUtils.a(reader);
		}
		return builder.toString();
	}

	/**
	 * assets中文件复制到file中
	 */
	public static void copyAssetToFile(Context context, String assetFileName,
			File file) {
		InputStream inputStream = null;
		FileOutputStream fileWriter = null;
		try {
			inputStream = context.getAssets().open(assetFileName);
			// An existing target is never overwritten, so the copy happens only once. The parent
			// directory must already exist, or the FileOutputStream constructor throws, which is
			// caught and printed.
			if (!file.exists() && inputStream != null) {
				fileWriter = new FileOutputStream(file);
				int lenght = -1;
				byte[] buf = new byte[1024];
				while (true) {
					lenght = inputStream.read(buf);
					if (-1 == lenght)
						break;
					fileWriter.write(buf, 0, lenght);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.a(inputStream, fileWriter);
		}
	}

	/**
	 * 如果file为文件夹，递归删除文件夹下所有的文件（文件夹本身保留）。 如果file为文件，删除该文件。
	 * 
	 * @param file
	 *            设定文件
	 */
	public static void deleteRecursively(File file) {
		if (file == null || !file.exists())
			return;
		// Only regular files are removed: directories at every level are traversed but kept, so
		// the folder tree remains after the call.
		if (file.isFile())
			file.delete();
		else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
		}
	}

	/**
	 * 复制单个文件
	 *
	 * @param oldFile
	 *            File 原文件
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(File oldFile, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0; // 文件结束标志
			// A missing source file makes this a no-op; any failure during the copy is caught and
			// printed, so callers get no signal of success.
			if (oldFile.exists()) { // 文件存在时
				InputStream inStream = null;
				FileOutputStream fs = null;
				try {
					inStream = new FileInputStream(oldFile); // 读入原文件
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
				} finally {
					IOUtils.a(inStream, fs);
				}
			}
		} catch (Exception e) {
			System.out.println("error  ");
			e.printStackTrace();
		}
	}

	private static final String PNG_SUFFIX = ".png";

	public static Observable<File> loadImage(String url, boolean showToast,
			@StringRes int toastResId) {
		if (TextUtils.isEmpty(url)) {
			return Observable.error(new Throwable(
					App.getStr(R.string.load_pic_failed)));
		}
		Logcat.tag("ArticleTemplateImpl").d("ImageLoader url %s", url);
		// The cache name is the URL's hashCode plus .png; a negative hash gives a name like
		// -123.png, and URLs with equal hash codes share one cache file.
		File file = new File(getImageCacheDir(), url.hashCode() + PNG_SUFFIX);
		// concat subscribes to the download source only after the cache source completes without
		// emitting. first() takes the first file emitted, so a cache hit ends the chain before any
		// toast or download.
		return Observable
				.concat(Observable.create((Subscriber<? super File> subscriber) -> {
							if (file.exists())
								subscriber.onNext(file);
							subscriber.onCompleted();
						}),
						Observable.create((Subscriber<? super Bitmap> sub) -> {
							// The toast is posted to the main thread because this block runs on
							// the new thread chosen by subscribeOn below.
							if (showToast)
								Observable.just(1)
										.subscribeOn(Schedulers.newThread())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe((Integer integer) -> {
											ToastUtils.showStringResToast(
													toastResId);
										});
							// The load blocks, which is why the whole chain is subscribed on a
							// background thread.
							Bitmap bmp = ImageLoader.getInstance().loadImageSync(url,
									ImageLoaderHelper.getInstance()
											.getOptionsArgb4444());
							if (bmp != null) {
								sub.onNext(bmp);
							} else {
								sub.onError(new Throwable(App.getStr(
										R.string.load_pic_failed)));
							}
							sub.onCompleted();
						}).flatMap(bitmap -> saveBitmap(file, bitmap))).first().subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Writes the bitmap as PNG and emits the file; Android ignores the quality argument 10 for the
	 * lossless PNG format. A file that cannot be opened becomes an error carrying the
	 * load_pic_failed string.
	 */
	static Observable saveBitmap(File file, Bitmap bitmap) {
		return Observable.create((Subscriber<? super File> subscriber) -> {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
				} finally {
					IOUtils.a(fos);
				}
				subscriber.onNext(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				subscriber.onError(
						new Throwable(App.getStr(R.string.load_pic_failed)));
			}
		});
	}

	/**
	 * 获得本地存储图片location
	 * 
	 * @return location
	 */
	public static String getImageCacheDir() {
		// The path is the external storage root plus a folder named by the app_name string, with a
		// trailing slash so callers can append file names. It is returned even if mkdirs fails;
		// the failure is only logged.
		String filePath = Environment.getExternalStorageDirectory() + "/"
				+ App.getStr(R.string.app_name) + "/";
		File dir = new File(filePath);
		if (!dir.exists()) {
			boolean b = dir.mkdirs();
			Logcat.tag("FileUtils").d("mkdirs %b", b);
		}
		return filePath;
	}

	/**
	 * 获取绝对地址，查询失败时返回uri的路径
	 */
	public static String getRealPathFromUri(Uri uri,
			ContentResolver contentResolver) {
		Cursor cursor = null;
		try {
			// Asks the content provider for the _data column; a null cursor or an empty result
			// makes the lookup throw, which falls back to uri.getPath().
			String[] proj = { "_data" };
			cursor = contentResolver.query(uri, proj, null, null, null);
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(proj[0]));
		} catch (Exception e) {
			return uri.getPath();
		} finally {
			// The cursor is closed on both the success path and the fallback path.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
