package lormetor.pescacolores;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

public class Burbujas extends AppCompatImageView {
    private final Utils utils;
    private Boolean burbujaActiva = true;

    public Burbujas(Context context){
        super(context);

        utils = new Utils(context);

        Random random = new Random();
        // The divisor lies in 41..60, so a bubble is roughly 1/60 to 1/41 of the screen width; on
        // a 1080 px screen that is 18 to 26 px.
        int dimension = utils.ancho / (60 - random.nextInt(20));
        setImageBitmap(utils.CrearBitmap(R.drawable.burbuja, dimension, dimension));
        setX(random.nextInt(utils.ancho));
        setY(random.nextInt(utils.alto));

        // The rise speed lies in 141..160; a larger value means smaller steps and a slower rise.
        animarBurbuja(this, 160 - random.nextInt(20));
    }

    /**
     * Moves the bubble up by alto/velocidad pixels, then repeats every 25 ms until the bubble
     * leaves the window. Example: alto 1920 and velocidad 160 give 12 px per tick.
     */
    private void animarBurbuja(final ImageView burbuja, final int velocidad){
        int desplazar = utils.alto / velocidad;

        burbuja.setY(burbuja.getY() - desplazar);

        new Handler().postDelayed(() -> {
            // Al salir por arriba vuelve a aparecer abajo en otra posición
            if(!(burbuja.getY() > 0)){
                burbuja.setY(utils.alto);
                burbuja.setX(new Random().nextInt(utils.ancho));
            }
            if(burbujaActiva){ animarBurbuja(burbuja, velocidad); }
        }, 25);
    }

    // Al cerrar la pantalla se para la burbuja
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        burbujaActiva = false;
    }
}
