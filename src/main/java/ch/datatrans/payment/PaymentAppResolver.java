/*
 * Finds installed apps that can handle a given URI and also offer a matching service.
 * queryServices asks the PackageManager for activities that answer an intent with a fixed action,
 * the URI and a category. It keeps an activity only when its package also resolves a service for a
 * second fixed action. findHandlerPackage returns the first such package or null. isAvailable
 * checks a fixed URI and logs an error when nothing matches.
 */
package ch.datatrans.payment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

class PaymentAppResolver {

    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),};

    // Removes the XOR mask from an obfuscated string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            int mask = position == 0 ? 44 : position == 1 ? 102 : position == 2 ? 58 : position == 3 ? 21 : 65;
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    static String findHandlerPackage(Context context, String schemeAndHost) {
        List<ResolveInfo> resolveInfos = queryServices(context, schemeAndHost);
        if (!resolveInfos.isEmpty()) {
            // The first match in PackageManager order wins, so with several handlers the result
            // depends on that order.
            return resolveInfos.get(0).activityInfo.packageName;
        }
        // Null means no installed activity-and-service pair was found for the URI.
        return null;
    }

    static boolean isAvailable(Context context) {
        List<ResolveInfo> infos = queryServices(context, strings[4]);
        if (infos.isEmpty()) {
            PaymentLog.logErrorMessage(strings[3]);
        }
        return !infos.isEmpty();
    }

    // Keeps only the activities whose package also offers the matching service.
    private static List<ResolveInfo> queryServices(Context context, String schemeAndHost) {
        // When controlFlag is nonzero, the loop below stops after the first candidate whether or
        // not that candidate matched.
        boolean marker = PaymentConstants.controlFlag != 0;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(strings[0], Uri.parse(schemeAndHost));
        intent.addCategory(strings[2]);
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        List<ResolveInfo> resolveInfos = new ArrayList<>();
        for (ResolveInfo info : list) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(strings[1]);
            serviceIntent.setPackage(info.activityInfo.packageName);
            // resolveService returns null when the package offers no service for the action, and
            // such activities are dropped.
            ResolveInfo serviceInfo = packageManager.resolveService(serviceIntent, 0);
            if (serviceInfo != null) {
                resolveInfos.add(info);
            }
            if (marker) {
                break;
            }
        }
        return resolveInfos;
    }
}
