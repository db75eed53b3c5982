/*
 * Turns a launch request into an Intent that opens this app's details page in the system settings.
 * Whatever comes back is mapped to Unit, so callers learn only that the user returned and must
 * check permissions again themselves.
 */
package com.ralbenex.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class AppSettingsContract extends ActivityResultContract<Unit, Unit> {
    @Override
    public Intent createIntent(@NonNull Context context, Unit input) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null input is rejected here, so callers launch with Unit.INSTANCE.
        Intrinsics.checkNotNullParameter(input, "input");
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null));
    }

    // No real "result" to parse from system settings, but follow the API and pass through Unit
    @Override
    public Unit parseResult(int resultCode, @Nullable Intent intent) {
        return Unit.INSTANCE;
    }
}
