/*
 * Wraps a Context to answer package-manager and connectivity queries: application and package
 * lookup by name, whether the caller of the current binder call is an instant app, and whether any
 * network is connected. Each method reads the stored context afresh and keeps no other state.
 */
package app.netinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Process;

public final class PackageInspector {
   public final Context context;

   public PackageInspector(Context context) {
      this.context = context;
   }

   /**
    * NameNotFoundException propagates to the caller when no package with that name is installed.
    */
   public final ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getApplicationInfo(packageName, flags);
   }

   public final PackageInfo getPkgInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
      return this.context.getPackageManager().getPackageInfo(packageName, flags);
   }

   // Tells whether the calling app is an instant app.
   public final boolean isInstantApp2() {
      // When not serving a call from another process, the calling uid equals our own, so the
      // question is asked about this app itself.
      if (Binder.getCallingUid() == Process.myUid()) {
         return this.context.getPackageManager().isInstantApp();
      }

      String callerName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
      // An unknown uid yields no name, and the answer then defaults to false.
      if (callerName != null) {
         return this.context.getPackageManager().isInstantApp(callerName);
      }

      return false;
   }

   public final boolean isNetworkConnected() {
      // The string is the connectivity service name; a missing manager or network list leaves the
      // result false.
      ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
      boolean connected = false;
      if (connectivityManager != null) {
         NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
         if (networks != null) {
            int count = networks.length;
            int index = 0;

            while(true) {
               if (index >= count) {
                  break;
               }

               NetworkInfo network = networks[index];
               // Only the CONNECTED state counts, so a network that is still connecting does not;
               // the scan stops at the first match.
               if (network.getState() == NetworkInfo.State.CONNECTED) {
                  connected = true;
                  break;
               }

               ++index;
            }
         }
      }

      return connected;
   }
}
