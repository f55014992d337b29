package com.nordano.byty455bf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the phone's part. Installs two UPI apps and one that can't pay, starts the launcher
 * activity and writes its screen to target/screen.png. Not a test; run it with
 * {@code mvn -q test -Dtest=PhoneStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneStart {

    @Test
    public void start() throws Exception {
        JumpToUpiActivityTest.installPhoneApps();
        JumpToUpiActivity activity = Robolectric.buildActivity(JumpToUpiActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Drawing into a bitmap needs NATIVE graphics mode. The qualifiers fix the screen at
        // 360x640 dp, xhdpi, so 720x1280 px.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Absolute path, so the printed location can be opened directly.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
