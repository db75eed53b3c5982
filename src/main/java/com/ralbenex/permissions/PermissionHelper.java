/*
 * Checks and requests runtime permissions for a ComponentActivity through one shared INSTANCE. A
 * permission is supported when it has no entry in minSdkByPermission or the running SDK reaches
 * its entry, and both areAllGranted and notifyResults treat unsupported permissions as satisfied.
 * Each request goes through a RegistryLauncher, which registers a one-off entry in the activity's
 * ActivityResultRegistry under a fresh key, launches it, and unregisters right after the result
 * callback runs. requestIfNeeded shows the system permission dialog and reduces the per-permission
 * map to one boolean; requestPermissions opens the app settings page and, when the user returns,
 * checks every permission again.
 */
package com.ralbenex.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.UUID;

public final class PermissionHelper {

    public static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Minimum SDK per permission, read only through isSupported; permissions not listed here are
     * assumed available on every SDK.
     */
    public static final ArrayMap<String, Integer> minSdkByPermission = new ArrayMap<>(13);

    static {
        minSdkByPermission.put(Manifest.permission.ADD_VOICEMAIL, 14);
        minSdkByPermission.put(Manifest.permission.READ_CALL_LOG, 16);
        minSdkByPermission.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        minSdkByPermission.put(Manifest.permission.WRITE_CALL_LOG, 16);
        minSdkByPermission.put(Manifest.permission.BODY_SENSORS, 20);
        minSdkByPermission.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        minSdkByPermission.put(Manifest.permission.WRITE_SETTINGS, 23);
        minSdkByPermission.put(Manifest.permission.READ_PHONE_NUMBERS, 26);
        minSdkByPermission.put(Manifest.permission.ANSWER_PHONE_CALLS, 26);
        minSdkByPermission.put(Manifest.permission.ACCEPT_HANDOVER, 28);
        minSdkByPermission.put(Manifest.permission.ACCESS_MEDIA_LOCATION, 29);
        minSdkByPermission.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 29);
        // Entries keyed by literal names work like the others: on SDK 32 the test 32 >= 33 fails,
        // so areAllGranted skips these permissions.
        minSdkByPermission.put("android.permission.READ_MEDIA_IMAGES", 33);
        minSdkByPermission.put("android.permission.READ_MEDIA_VIDEO", 33);
    }

    /**
     * ActivityResultLauncher 封装类，收到结果后自动解除注册
     */
    public static final class RegistryLauncher<I> extends ActivityResultLauncher<I> {

        /**
         * Contract handed to the registry; its output type is widened to Object when it is
         * registered.
         */
        public final ActivityResultContract<I, ?> contract;
        /**
         * Set only by registerWithKey; launch and unregister throw if called before that.
         */
        public ActivityResultLauncher<I> baseLauncher;

        public RegistryLauncher(ActivityResultContract<I, ?> contract) {
            super();
            Intrinsics.checkNotNullParameter(contract, "contract");
            this.contract = contract;
        }


        /**
         * 使用随机 key 注册到 registry，并保存底层 launcher 实例。
         */
        public void register(@NonNull ActivityResultRegistry registry, ActivityResultCallback<Object> callback) {
            Intrinsics.checkNotNullParameter(registry, "registry");
            Intrinsics.checkNotNullParameter(callback, "callback");
            String key = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(key, "randomUUID().toString()");
            // A fresh UUID per call gives each launcher its own registry entry, even when several
            // requests are in flight.
            registerWithKey(key, registry, callback);
        }

        /**
         * 使用指定 key 注册到 registry，并保存底层 launcher 实例。
         */
        @SuppressWarnings("unchecked")
        public void registerWithKey(@NonNull String key, @NonNull ActivityResultRegistry registry, @NonNull ActivityResultCallback<Object> callback) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(registry, "registry");
            Intrinsics.checkNotNullParameter(callback, "callback");

            // This register overload takes no LifecycleOwner, so the entry lives until unregister
            // is called, and the wrapper calls it itself once the result arrives. The business
            // callback runs first and unregister second; if the callback throws, unregister is not
            // reached.
            ActivityResultLauncher<I> launcher = registry.register(key, (ActivityResultContract<I, Object>) contract, resultObj -> {
                callback.onActivityResult(resultObj); // 先触发业务回调
                unregister();                         // 再解绑
            });
            Intrinsics.checkNotNullExpressionValue(launcher, "registry.register(key, c…nregister()\n            }");
            baseLauncher = launcher;
        }

        @NonNull
        @Override
        public ActivityResultContract<I, ?> getContract() {
            return contract;
        }

        @Override
        public void launch(I input, androidx.core.app.ActivityOptionsCompat options) {
            ActivityResultLauncher<I> base = this.baseLauncher;
            // Launching before register or registerWithKey throws here instead of dereferencing
            // null.
            if (base == null) {
                Intrinsics.throwUninitializedPropertyAccessException("base");
            }
            base.launch(input, options);
        }

        @Override
        public void launch(I input) {
            ActivityResultLauncher<I> base = this.baseLauncher;
            if (base == null) {
                Intrinsics.throwUninitializedPropertyAccessException("base");
            }
            base.launch(input);
        }

        @Override
        public void unregister() {
            // Calling this before registration throws in the same way as launch.
            ActivityResultLauncher<I> base = this.baseLauncher;
            if (base == null) {
                Intrinsics.throwUninitializedPropertyAccessException("base");
            }
            base.unregister();
        }
    }


    /**
     * 判断所有权限是否已授予
     *
     * @param context      上下文
     * @param permissions  权限数组
     * @return             如果所有权限均已授予，返回 true；否则返回 false。
     */
    public boolean areAllGranted(@NonNull Context context, @NonNull String... permissions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");

        // An empty array never enters the loop and yields true. Example: on SDK 32 with
        // READ_MEDIA_IMAGES denied, isSupported returns false, so that permission does not make
        // the result false.
        for (String p : permissions) {
            // 如果平台不支持该权限，则跳过
            if (isSupported(p) && !isGranted(context, p)) return false;
        }
        return true;
    }


    /**
     * 打开应用设置页面，返回后回调所有权限是否均已授予。
     *
     * @param activity    调用的 Activity
     * @param callback    结果回调
     * @param permissions 权限列表
     */
    public void requestPermissions(ComponentActivity activity,
                            String[] permissions,
                            Function1<Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // 直接创建 ActivityResultContract 实例
        AppSettingsContract contract = new AppSettingsContract();

        // 使用 RegistryLauncher 包装合约
        RegistryLauncher<Unit> launcher = new RegistryLauncher<>(contract);

        // 获取 ActivityResultRegistry 并注册回调
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(registry, "activity.activityResultRegistry");
        // The contract's Unit result carries nothing. Once the user leaves settings, the callback
        // receives a fresh areAllGranted check of the same permissions, whatever the user changed
        // there. register must come before launch, because launch reads the base launcher that
        // register sets.
        launcher.register(registry, result ->  notifyAllGranted(callback,activity, permissions,(Unit) result));

        // 启动设置页面
        launcher.launch(Unit.INSTANCE);
    }


    /**
     * 检查单个权限是否已授予；检查时抛出 RuntimeException 则视为未授予。
     * */
    public boolean isGranted(Context context, String permission) {
        try {
            // Any code other than PERMISSION_GRANTED, or a RuntimeException from the check, counts
            // as not granted.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * 判断权限在当前平台是否支持
     */
    public boolean isSupported(String permission) {
        Integer minSdk = minSdkByPermission.get(permission);
        // A null minSdk means the permission is unlisted and supported everywhere; otherwise the
        // running SDK must reach the listed level. For example, ACCESS_BACKGROUND_LOCATION needs
        // 29.
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
    }

    public static void notifyAllGranted(
            @NonNull Function1<Boolean, Unit> callback,
            @NonNull ComponentActivity activity,
            @NonNull String[] permissions,
            @NonNull Unit result
    ) {
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(permissions, "$permissions");
        // Runs inside the settings launcher callback; the Unit result is ignored and the grant
        // state is read fresh from the activity.
        boolean granted = PermissionHelper.INSTANCE.areAllGranted(activity, permissions);
        callback.invoke(granted);
    }

    /**
     * 判断是否需要弹出权限解释（是否曾经拒绝过）
     */
    public boolean shouldShowRationale(Activity activity, String... permissions) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // Empty input returns false here, unlike areAllGranted, which returns true for empty
        // input.
        if (permissions.length == 0) return false;
        for (String permission : permissions) {
            // True is returned only when every permission asks for a rationale; the first false
            // ends the check.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 如果已经授权则直接回调 true；否则打开系统授权对话框。
     */
    public void requestIfNeeded(ComponentActivity activity,
                         String[] permissions,
                         Function1<Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(callback, "callback");

        // Returns without registering anything when nothing is missing, so in that case the
        // callback runs synchronously inside this call.
        if (areAllGranted(activity, permissions)) {
            // 所有权限都已经授予，直接回调成功
            callback.invoke(true);
            return;
        }

        // 创建 MultiplePermissions 合约并用 RegistryLauncher 包装
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        RegistryLauncher<String[]> launcher = new RegistryLauncher<>(contract);

        // 获取 ActivityResultRegistry 并注册回调
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(registry, "activity.activityResultRegistry");
        // The result arrives as an Object and is cast to the map of permission name to granted
        // flag that RequestMultiplePermissions produces.
        launcher.register(registry, result -> notifyResults(callback, (Map<String, Boolean>) result));

        // 发起权限请求
        launcher.launch(permissions);
    }

    public static void notifyResults(
            @NonNull Function1<Boolean, Unit> callback,
            @NonNull Map<String, Boolean> resultMap
    ) {
        Intrinsics.checkNotNullParameter(callback, "$callback");

        // An empty map starts as false and stays false, so a request that returned no entries
        // reports not granted.
        boolean all = !resultMap.isEmpty();
        // Returns true only if the map has entries and none of a permission supported here is false.
        for (Map.Entry<String, Boolean> entry : resultMap.entrySet()) {
            // 一旦发现某个权限被拒绝，直接结束循环
            if (!entry.getValue() && INSTANCE.isSupported(entry.getKey())) {
                all = false;
                break;
            }
        }
        callback.invoke(all);
    }
}
