/*
 * Grid tile image that knows its colour number and whether it is in the net, and animates itself
 * with Handler callbacks every 25 to 50 ms. Its grid cell comes from its view id: column id % 8
 * and row id / 8, each cell dimension pixels wide, with rows offset down by alto. The slide
 * methods move the tile toward that cell, and the red flag drives a shrink-grow pulse. The fade
 * methods remove the tile; aniAlphaPezOut also slides it back into its cell afterwards.
 */
package lormetor.pescacolores;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatImageView;

class Pez extends AppCompatImageView {
    /**
     * Net flag read on every pulse tick; setting it to false stops aniEscalarPezIn/Out and
     * restores full size and opacity on their next tick.
     */
    private Boolean red = false;
    private int color;

    public Pez(Context contexto, Bitmap imagen, int numeroColor){
        super(contexto);

        color = numeroColor;
        setImageBitmap(imagen);
    }

    void setRed(Boolean valor){ red = valor; }
    Boolean getRed(){ return red; }

    void setColor(Bitmap imagen, int numeroColor){
        setImageBitmap(imagen);
        color = numeroColor;
    }
    int getColor(){ return color; }

    void moverXDerecha(final Pez pez, int dimension){
        new Handler().postDelayed(() -> {
            // Example: id 19 with dimension 120 targets x = 3 * 120 = 360. Steps of 30 px,
            // truncated to int, continue until x reaches the target, then the tile snaps exactly
            // there.
            if (pez.getX() < ((pez.getId()%8) * dimension)) {
                pez.setX( (int)pez.getX() + dimension/4 );
                moverXDerecha(pez, dimension);
            } else { pez.setX((pez.getId()%8) * dimension); }
        }, 50);
    }
    void moverXIzquierda(final Pez pez, int dimension){
        new Handler().postDelayed(() -> {
            if (pez.getX() > ((pez.getId()%8) * dimension)) {
                pez.setX( (int)pez.getX() - dimension/4 );
                moverXIzquierda(pez, dimension);
            } else { pez.setX((pez.getId()%8) * dimension); }
        }, 50);
    }
    void moverYArriba(final Pez pez, int dimension, int alto){
        new Handler().postDelayed(() -> {
            // Target Y is alto plus the row offset; for id 19, dimension 120 and alto 200 that is
            // 440.
            if (pez.getY() > ((pez.getId()/8) * dimension + alto)) {
                pez.setY( (int)pez.getY() - dimension/4 );
                moverYArriba(pez, dimension, alto);
            } else { pez.setY(alto + ((pez.getId()/8) * dimension)); }
        }, 50);
    }

    void aniEscalarPezIn(final Pez pez, int velocidad, int valor){
        new Handler().postDelayed(() -> {
            if(pez.getRed()){
                // Ten steps of 0.05 take scale and alpha from 1 down to 0.5 over about 250 ms.
                // aniEscalarPezOut then brings them back up, and the two methods alternate while
                // red stays true.
                if(valor < 10){
                    pez.setScaleX(pez.getScaleX() - 0.05F);
                    pez.setScaleY(pez.getScaleY() - 0.05F);
                    pez.setAlpha(pez.getAlpha() - 0.05F);
                    aniEscalarPezIn(pez, velocidad, valor+1);
                }else{
                    aniEscalarPezOut(pez, velocidad, 0);
                }
            }else{
                pez.setScaleX(1);
                pez.setScaleY(1);
                pez.setAlpha(1F);
            }
        }, 25);
    }
    void aniEscalarPezOut(final Pez pez, int velocidad, int valor){
        new Handler().postDelayed(() -> {
            if(pez.getRed()){
                if(valor < 10){
                    pez.setScaleX(pez.getScaleX() + 0.05F);
                    pez.setScaleY(pez.getScaleY() + 0.05F);
                    pez.setAlpha(pez.getAlpha() + 0.05F);
                    aniEscalarPezOut(pez, velocidad, valor+1);
                }else{
                    aniEscalarPezIn(pez, velocidad, 0);
                }
            }else{
                pez.setScaleX(1);
                pez.setScaleY(1);
                pez.setAlpha(1F);
            }
        }, 25);
    }

    void aniAlphaPezOut(final Pez pez, int dimension, int alto, int xDerecha, int valor){
            new Handler().postDelayed(() -> {
                pez.setAlpha(pez.getAlpha() - 0.05F);
                pez.setScaleX(pez.getScaleX() - 0.05F);
                pez.setScaleY(pez.getScaleY() - 0.05F);

                // Runs 21 steps from valor 0, then moves the tile to its row. Columns 0 to 3 slide
                // in from the left and columns 4 to 7 from xDerecha, and full size and opacity are
                // restored.
                if(valor < 20){
                    aniAlphaPezOut(pez, dimension, alto, xDerecha, valor+1);
                }else{
                    pez.setY(alto + ((pez.getId()/8) * dimension));
                    if((pez.getId()%8) < 4) {
                        pez.setX( -dimension );
                        moverXDerecha(pez, dimension);
                    }else{
                        pez.setX( xDerecha );
                        moverXIzquierda(pez, dimension);
                    }
                    pez.setAlpha(1F); pez.setScaleX(1F); pez.setScaleY(1F);
                }
            }, 25);
    }

    void aniAlphaPezOutFin(final Pez pez, int valor){
        new Handler().postDelayed(() -> {
            pez.setAlpha(pez.getAlpha() - 0.02F);
            pez.setScaleX(pez.getScaleX() - 0.02F);
            pez.setScaleY(pez.getScaleY() - 0.02F);

            // Fades and shrinks by 0.02 for 51 ticks of 40 ms, about 2 s, with no later restore,
            // leaving the tile faded out in place.
            if(valor < 50){
                aniAlphaPezOutFin(pez, valor+1);
            }
        }, 40);
    }
}
