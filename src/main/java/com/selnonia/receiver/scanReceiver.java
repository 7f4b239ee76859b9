/*
 * Appends each barcode from a urovo.rcv.message broadcast to the given EditText, one per line. The
 * field is cleared on every tenth scan, so it never shows more than ten lines.
 */
package com.selnonia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.EditText;

public class scanReceiver extends BroadcastReceiver {
    private EditText tx;
    private SoundPool soundpool = null;
    private int soundid;
    private String showstr = "";
    /**
     * Both counters are static, so they are shared by every instance and keep counting across
     * re-registration.
     */
    private static int total = 10;
    private static int times = 0;

    public scanReceiver(EditText txs) {
        this.tx = txs;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 播放扫描的完成声
        if (soundpool != null) {
            soundpool.play(soundid, 1.0f, 1.0f, 0, 0, 1f);
        }
        if (action.equals("urovo.rcv.message")) {
            // 每满 total 次清空一次显示
            times++;
            // Scans 1 to 9 append lines. On the 10th scan, times reaches 10, so the text is
            // cleared and the count reset before that code is appended, leaving one line. The 20th
            // scan clears it again.
            if (times >= total) {
                tx.setText("");
                times = 0;
            }
            byte[] barocode = intent.getByteArrayExtra("barocode");
            int barocodelen = intent.getIntExtra("length", 0);
            // Only the first length bytes are decoded, using the platform default charset. A
            // missing barocode extra, or a length larger than the array, throws here.
            showstr = new String(barocode, 0, barocodelen);
            tx.append(showstr);
            tx.append("\n");
        }
    }
}
