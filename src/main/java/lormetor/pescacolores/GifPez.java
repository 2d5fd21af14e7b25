/*
 * Animated swimming sprite. The constructor picks an eight-frame drawable set by type name, adds
 * the view to the layout and starts two Handler loops: one cycles frames every 1000 / FPS ms and
 * the other moves the sprite every 50 ms. Both loops check the shared animarPezGif flag, so
 * detaching the view ends them together. Movement runs horizontally to one sprite width beyond
 * each screen edge; at a limit, setXY mirrors the image and picks a new height and speed.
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
import java.util.Random;

/**
 * Fish sprite that swims back and forth until it leaves the window, reversing and jumping to a
 * random height at each edge.
 */
class GifPez extends AppCompatImageView {
    private final ArrayList<Bitmap> pezBitmap = new ArrayList<>();
    private Boolean animarPezGif = true;
    private final ImageView pez;
    private int frame = 0;

    public int FPS = 10;

    private final int ancho = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final int alto = Resources.getSystem().getDisplayMetrics().heightPixels;
    private final int anchoPez = ancho / 7;
    /**
     * On a 1080 px wide display the fish is 154 x 67 px.
     */
    private final int altoPez = ancho / 16;

    private final int xMin = -anchoPez;
    public int velocidad = ancho / 80;
    private int direccion = 1; //1 derecha, -1 izquierda

    GifPez(Context contexto, ConstraintLayout contenedor, String tipoPez){
        super(contexto);

        pez = this;

        // A type name not listed here leaves pezBitmap empty, so get(0) below throws
        // IndexOutOfBoundsException.
        switch (tipoPez){
            case "atun":
                cargarGif(new int[]{
                        R.drawable.atun_1, R.drawable.atun_2, R.drawable.atun_3, R.drawable.atun_4,
                        R.drawable.atun_5, R.drawable.atun_6, R.drawable.atun_7, R.drawable.atun_8
                });
                break;
            case "calamar":
                cargarGif(new int[]{
                        R.drawable.calamar_1, R.drawable.calamar_2, R.drawable.calamar_3, R.drawable.calamar_4,
                        R.drawable.calamar_5, R.drawable.calamar_6, R.drawable.calamar_7, R.drawable.calamar_8
                });
                break;
            case "mero":
                cargarGif(new int[]{
                        R.drawable.mero_1, R.drawable.mero_2, R.drawable.mero_3, R.drawable.mero_4,
                        R.drawable.mero_5, R.drawable.mero_6, R.drawable.mero_7, R.drawable.mero_8
                });
                break;
            case "pez amarillo":
                cargarGif(new int[]{
                        R.drawable.pez_amarillo_1, R.drawable.pez_amarillo_2, R.drawable.pez_amarillo_3, R.drawable.pez_amarillo_4,
                        R.drawable.pez_amarillo_5, R.drawable.pez_amarillo_6, R.drawable.pez_amarillo_7, R.drawable.pez_amarillo_8
                });
                break;
            case "pez azul":
                cargarGif(new int[]{
                        R.drawable.pez_1, R.drawable.pez_2, R.drawable.pez_3, R.drawable.pez_4,
                        R.drawable.pez_5, R.drawable.pez_6, R.drawable.pez_7, R.drawable.pez_8
                });
                break;
            case "pez rojo":
                cargarGif(new int[]{
                        R.drawable.pez_rojo_1, R.drawable.pez_rojo_2, R.drawable.pez_rojo_3, R.drawable.pez_rojo_4,
                        R.drawable.pez_rojo_5, R.drawable.pez_rojo_6, R.drawable.pez_rojo_7, R.drawable.pez_rojo_8
                });
                break;
            case "salmon":
                cargarGif(new int[]{
                        R.drawable.salmon_1, R.drawable.salmon_2, R.drawable.salmon_3, R.drawable.salmon_4,
                        R.drawable.salmon_5, R.drawable.salmon_6, R.drawable.salmon_7, R.drawable.salmon_8
                });
                break;
        }

        pez.setImageBitmap(pezBitmap.get(0));
        contenedor.addView(pez);

        pezGif();

        // X is random within the width, then setXY sets Y and the real speed, replacing the ancho
        // / 80 default, before movement starts.
        pez.setX(new Random().nextInt(ancho));
        setXY();
        moverPez();
    }

    private void cargarGif(int[] imagenes){
        for (int imagen : imagenes) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imagen);
            bitmap = Bitmap.createScaledBitmap(bitmap, anchoPez, altoPez, true);

            pezBitmap.add(bitmap);
        }
    }

    void pezGif(){
        frame++;
        if(frame >= pezBitmap.size()) { frame = 0; }

        // Each tick rescales the stored frame again and sets alpha to 0.8, so the fish is always
        // drawn slightly translucent.
        Bitmap pezFrame = Bitmap.createScaledBitmap(pezBitmap.get(frame), anchoPez, altoPez, true);
        pez.setImageBitmap(pezFrame);
        pez.setScaleX(pez.getScaleX());
        pez.setAlpha(0.8F);

        new Handler().postDelayed(() -> {
            if(animarPezGif){ pezGif(); }
        }, 1000 / FPS);
    }

    void moverPez(){
        // The fish moves only when the next position stays strictly between -anchoPez and ancho +
        // anchoPez; otherwise it reverses and stays put for this tick. Example: at x 1430, speed
        // 10, going right on a 1080 px screen, the next position is 1440, which is not below 1440,
        // so it turns.
        if(pez.getX() + velocidad * direccion > xMin && pez.getX() + velocidad * direccion < ancho + anchoPez) {
            pez.setX(pez.getX() + velocidad * direccion);
        }else{
            setDireccion(direccion * -1);
            setXY();
        }

        new Handler().postDelayed(() -> {
            if(animarPezGif){ moverPez(); }
        }, 50);
    }

    void setXY(){
        // Negating scaleX flips the image horizontally so it faces the new direction.
        pez.setScaleX(-pez.getScaleX());
        Random random = new Random();
        // Y ranges from 0 to alto - altoPez - 1 so the whole sprite stays on screen; alto must
        // exceed altoPez or nextInt throws.
        pez.setY(random.nextInt(alto - altoPez));
        // Speed becomes ancho divided by 90 to 119; for example, 1080 px gives 12 down to 9 px per
        // 50 ms step.
        setVelocidad(ancho / (90 + random.nextInt(30)));
    }

    // Al cerrar la pantalla o quitar el pez se paran sus bucles
    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        animarPezGif = false;
    }

    void setDireccion(int valor){ direccion = valor; }
    void setVelocidad(int valor){ velocidad = valor; }
}
