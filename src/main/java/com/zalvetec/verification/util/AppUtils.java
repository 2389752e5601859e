/*
 * Opens the phone and e-mail apps through implicit intents. Both add FLAG_ACTIVITY_NEW_TASK, so
 * they work from a non-activity context too.
 */
package com.zalvetec.verification.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppUtils {

    /**
     * 打电话: direct 为 true 时直接呼出, 否则打开拨号界面
     */
    public static void sendPhone(Context context, String number, boolean direct) {
        // ACTION_CALL places the call at once and needs the CALL_PHONE permission; ACTION_DIAL
        // only fills the dialer. The number goes into the tel: URI as given.
        Intent intent = new Intent(direct ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 发邮件, attachment 不为空时作为附件
     */
    public static void sendEMail(Context context, String to, String subject, String body, File attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to e-mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null) {
            // The attachment is passed as a file: URI.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
