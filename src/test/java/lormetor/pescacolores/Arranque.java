package lormetor.pescacolores;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Arranque de la app, no es un test: Robolectric hace de dispositivo. Abre MainActivity en una
 * pantalla de móvil, la deja correr unos segundos y guarda lo que muestra la ventana en
 * target/pantalla.png. Se lanza con: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        // Los fotogramas llegan con el reloj del looper, como en un dispositivo
        ShadowChoreographer.setPaused(true);
        // El dispositivo da la información de los sonidos, que Robolectric no tiene
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 steps of 10 ms run three seconds of the main looper; with frames paused, each step
        // delivers only the frames due in it.
        for (int ms = 0; ms < 3000; ms += 10) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);

        View ventana = actividad.getWindow().getDecorView();
        // Sized from the qualifiers: 360 × 640 dp at xhdpi, twice the base density, gives 720 ×
        // 1280 pixels.
        Bitmap pantalla = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(pantalla));
        // Relative path, resolved from the working directory; the file lands under target only
        // when run from the module root.
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            pantalla.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
