/*
 * Checks the badge screen that the QR menu item opens. The test logs in one attendee and checks
 * that the screen shows their name and company. It then decodes the image's bitmap with the ZXing
 * reader, so the drawn code must decode to the attendee's code string.
 */
package com.jalnono.qrview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QRFragmentTest extends AppTestBase {

    @Test
    public void myBadgeDrawsTheAttendeesCodeAsAQrWithNameAndCompany() throws Exception {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_qr);

        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Ana Lopez", "Nubes SL")));
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.current().findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        assertEquals(200, qr.getWidth());
        // The buffer assumes a square 200-pixel bitmap, but only the width is asserted above.
        int[] pixels = new int[200 * 200];
        qr.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)))).getText();
        assertEquals("QR-2001-ANA", read);
    }
}
