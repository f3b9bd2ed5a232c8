// Stand-in for Walle's channel reader: reads the channel from the APK signing block; an APK without one gives null.
package com.meituan.android.walle;

import android.content.Context;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offers only getChannel, without Walle's default-value overload or its other getters. It takes
 * the channel from the JSON of the signing-block pair with id 0x71777777 using a regex, not a JSON
 * parser, and any failure gives null.
 */
public class WalleChannelReader {
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final Pattern CHANNEL = Pattern.compile("\"channel\"\\s*:\\s*\"([^\"]*)\"");

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            String json = apk == null ? null : readChannelBlock(apk);
            if (json == null) return null;
            Matcher m = CHANNEL.matcher(json);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(String path) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            long eocd = findEocd(f);
            if (eocd < 0) return null;
            f.seek(eocd + 16);
            long cdOffset = Integer.toUnsignedLong(Integer.reverseBytes(f.readInt()));
            if (cdOffset < 32) return null;
            ByteBuffer footer = read(f, cdOffset - 24, 24);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) return null;
            long blockSize = footer.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockStart < 0 || blockSize > Integer.MAX_VALUE) return null;
            ByteBuffer pairs = read(f, blockStart + 8, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long len = pairs.getLong();
                int id = pairs.getInt();
                int valueLen = (int) len - 4;
                if (valueLen < 0 || valueLen > pairs.remaining()) return null;
                byte[] value = new byte[valueLen];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) return new String(value, StandardCharsets.UTF_8);
            }
            return null;
        }
    }

    private static long findEocd(RandomAccessFile f) throws Exception {
        long length = f.length();
        for (long pos = length - 22; pos >= 0 && pos >= length - 22 - 0xffff; pos--) {
            f.seek(pos);
            if (Integer.reverseBytes(f.readInt()) == 0x06054b50) return pos;
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile f, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        f.seek(offset);
        f.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
