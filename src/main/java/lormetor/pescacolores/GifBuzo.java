/*
 * Animated diver sprite. The constructor decodes twenty drawables into scaled frames, adds the
 * view to the given layout just off the left edge near the bottom, and starts a frame loop that
 * reschedules itself. moverBuzoInicio and moverBuzoFin are separate Handler loops that slide the
 * diver right: the first stops near mid-screen, and the second carries it off the right edge and
 * back to the start. The frame loop stops on detach through animarBuzoGif, but the movement loops
 * end only by position.
 */
package lormetor.pescacolores;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

class GifBuzo extends AppCompatImageView {
    private final ArrayList<Bitmap> buzoBitmap = new ArrayList<>();
    private final ImageView buzo;
    private Boolean animarBuzoGif = true;
    private int frame = 0;

    public int FPS = 15;

    /**
     * Sizes come from the whole display, not the container; a 1080 px wide screen gives a 360 x
     * 180 diver and a velocidad of 13 px per step.
     */
    private final int ancho = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final int alto = Resources.getSystem().getDisplayMetrics().heightPixels;
    private final int anchoBuzo = ancho / 3;
    private final int altoBuzo = ancho / 6;

    public int velocidad = ancho / 80;

    GifBuzo(Context contexto, ConstraintLayout contenedor){
        super(contexto);

        buzo = this;

        cargarGif(new int[]{
                R.drawable.buzo_1, R.drawable.buzo_2, R.drawable.buzo_3, R.drawable.buzo_4, R.drawable.buzo_5,
                R.drawable.buzo_6, R.drawable.buzo_7, R.drawable.buzo_8, R.drawable.buzo_9, R.drawable.buzo_10,
                R.drawable.buzo_11, R.drawable.buzo_12, R.drawable.buzo_13, R.drawable.buzo_14, R.drawable.buzo_15,
                R.drawable.buzo_16, R.drawable.buzo_17, R.drawable.buzo_18, R.drawable.buzo_19, R.drawable.buzo_20
        });

        buzo.setImageBitmap(buzoBitmap.get(0));
        contenedor.addView(buzo);

        // The diver starts fully hidden left of the screen, with its bottom 40 px above the bottom
        // edge of the display.
        buzo.setX(-anchoBuzo);
        buzo.setY(alto - altoBuzo - 40);

        buzoGif();
    }

    private void cargarGif(int[] imagenes){
        for (int imagen : imagenes) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imagen);
            bitmap = Bitmap.createScaledBitmap(bitmap, anchoBuzo, altoBuzo, true);

            buzoBitmap.add(bitmap);
        }
    }

    /**
     * Steps to the next frame, wrapping to 0 after the last, and reschedules itself until the diver
     * leaves the window; at 15 FPS the delay is 66 ms from integer division. FPS must stay nonzero
     * or the division throws.
     */
    public void buzoGif(){
        frame++;
        if(frame >= buzoBitmap.size()) { frame = 0; }

        Bitmap buzoFrame = Bitmap.createScaledBitmap(buzoBitmap.get(frame), anchoBuzo, altoBuzo, true);
        buzo.setImageBitmap(buzoFrame);
        buzo.setScaleX(buzo.getScaleX());

        new Handler().postDelayed(() -> {
            if(animarBuzoGif){ buzoGif(); }
        }, 1000 / FPS);
    }

    // Al cerrar la pantalla se para el buzo
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        animarBuzoGif = false;
    }

    /**
     * Steps right every 50 ms while the next step stays left of (ancho - anchoBuzo)/2, so the
     * diver stops just short of centred; at 1080 px that limit is 360.
     */
    public void moverBuzoInicio(){
        if(buzo.getX() + velocidad < (ancho - anchoBuzo)/2) {
            buzo.setX(buzo.getX() + velocidad);
            new Handler().postDelayed(this::moverBuzoInicio, 50);
        }
    }

    public void moverBuzoFin(){
        if(buzo.getX() + velocidad < ancho + anchoBuzo) {
            buzo.setX(buzo.getX() + velocidad);
            new Handler().postDelayed(this::moverBuzoFin, 50);
        }else{
            // Once the diver passes the right edge it returns to -anchoBuzo, so a later
            // moverBuzoInicio walks it in from the left again.
            buzo.setX(-anchoBuzo);
        }
    }
}
