/*
 * Builds an OkHttp client with a disk cache in the app's cache directory, sized from the disk that
 * holds that directory.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import androidx.annotation.VisibleForTesting;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class PicassoDownloader {
  @VisibleForTesting public final Call.Factory client;

  public PicassoDownloader(Context context) {
      File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
      if (!cacheDir.exists()) {
          cacheDir.mkdirs();
      }
      long size = 5242880L;
      try {
          // If StatFs rejects the path, size keeps its 5 MB default.
          StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
          // Example: a 4,294,967,296-byte disk gives 85,899,345, which the clamp below cuts to
          // 52,428,800.
          size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50L;
      } catch (IllegalArgumentException ignored) {
      }
      // 2% of the disk, kept between 5 MB and 50 MB
      long maxSize = Math.max(Math.min(size, 52428800L), 5242880L);
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.cache(new Cache(cacheDir, maxSize));
      this.client = builder.build();
  }
}
