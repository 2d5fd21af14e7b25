/*
 * Image view that shows the bitmap passed at construction and carries an integer multiplier, fixed
 * then and read back through getMultiplicador.
 */
package lormetor.pescacolores;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

class Ayuda extends AppCompatImageView {
    private final int multiplicador;

    Ayuda(Context contexto, Bitmap imagen, int valor){
        super(contexto);
        multiplicador = valor;
        setImageBitmap(imagen);
    }

    int getMultiplicador(){ return multiplicador; }
}
