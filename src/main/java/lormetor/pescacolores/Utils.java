/*
 * Builds the app's Android views in code from one Context and from the screen width and height
 * read once at construction. Most sizes are derived from that width, so layouts scale with the
 * device. Text can be drawn as a TextView or as a row of letter images: CrearBoton wraps
 * CrearTextoImageView, which picks one drawable per character through DameDrawableLetra.
 * verificaConexion separately reports whether the active network is connected.
 */
package lormetor.pescacolores;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

class Utils
{
    Context context;
    public int ancho, alto, anchoRed, anchoPez;

    Utils(Context C)
    {
        context = C;
        // Sizes come from the system display metrics in raw pixels, not from the Context passed
        // in.
        ancho = Resources.getSystem().getDisplayMetrics().widthPixels;//pixeles
        alto  = Resources.getSystem().getDisplayMetrics().heightPixels;//pixeles
        // With a 1080 px wide screen, anchoPez is 135 and anchoRed is 154; integer division drops
        // any remainder.
        anchoPez = ancho/8;
        anchoRed = ancho/7;
    }

    //Funciones destinadas a organizar los layouts que se crean en cada pantalla
    Bitmap CrearBitmap(int drawable, int bancho, int balto)
    {
        // Scales to exactly bancho by balto with filtering, so the drawable's aspect ratio is not
        // kept.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), drawable), bancho, balto, true);
    }
    ImageView CrearImagen(int drawable, int bancho, int balto)
    {
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(CrearBitmap(drawable, bancho, balto));
        return imageView;
    }
    TextView CrearTexto(String texto, int tamaño, String posicion, boolean negrita)
    {
        TextView textView = new TextView(context);
        textView.setPadding(30,20, 20, 20);
        textView.setText(texto);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamaño);
        textView.setTextColor(context.getResources().getColor(R.color.tema_claro) );
        // Only the exact, case-sensitive string "center" fills the width and centres the text; any
        // other value keeps default params, and a null posicion throws.
        if(posicion.equals("center")) {
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        if(negrita) textView.setTypeface(Typeface.DEFAULT_BOLD);
        // Disabled and unfocusable, so the label only displays text and takes no input or
        // selection.
        textView.setTextIsSelectable(false);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setEnabled(false);
        textView.setBackgroundColor(Color.TRANSPARENT);
        return textView;
    }
    EditText CrearEditText(String hint)
    {
        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setGravity(Gravity.CENTER);
        // A plain size argument is read as sp, matching CrearTexto's explicit unit.
        editText.setTextSize(24);
        editText.setTextColor(context.getResources().getColor(R.color.tema_claro) );
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});//longitud maxima
        editText.setPadding(40,40, 40, 40);
        // Takes four fifths of the screen width, e.g. 1080 - 216 = 864 px.
        editText.setWidth(ancho-ancho/5);
        editText.setHintTextColor(Color.GRAY);
        editText.setHint(hint);
        // mutate() gives this field its own background drawable, so the tint does not spread to
        // other views that share the same drawable state.
        editText.getBackground().mutate().setColorFilter(context.getResources().getColor(R.color.tema_oscuro), PorterDuff.Mode.SRC_ATOP);
        return editText;
    }
    LinearLayout CrearLayoutHorizontal()
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }
    LinearLayout CrearLayoutVertical()
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }
    LinearLayout CrearLayout()
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These are RelativeLayout params that fill the parent in both directions.
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }
    /**
     * The parameters shadow the fields of the same name, so the spacer uses the caller's sizes,
     * not the screen's.
     */
    ImageView CrearHueco(int ancho, int alto)//Para dar margenes
    {
        return CrearImagen(R.drawable.espacio, ancho, alto);
    }
    ImageView CrearSeparador(int ancho)
    {
        // A 5 px high strip of the fondo image, tinted to the light theme colour.
        ImageView separador = CrearImagen(R.drawable.fondo, ancho, 5);
        separador.setColorFilter(context.getResources().getColor(R.color.tema_claro));
        return separador;
    }
    /**
     * Adds a centring full-width wrapper to Layout and returns the inner padded layout that holds
     * the letter images, not the wrapper.
     */
    LinearLayout CrearBoton(LinearLayout Layout, String valor, int col)
    {
        LinearLayout Padre = CrearLayoutHorizontal();
        Padre.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Padre.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        LinearLayout Boton = CrearLayoutHorizontal();
        Boton.setBackground(context.getResources().getDrawable(R.drawable.bg));
        Boton.setPadding(30, 30, 30, 30);
        // Passing ancho/10 as anchoLado leaves 90% of the width to split among col letters.
        CrearTextoImageView(Boton, valor, ancho/10, col);//para los numeros, letras o signos
        Boton.setPadding(30, 30, 30, 30);
        Padre.addView(Boton);
        Layout.addView(Padre);
        return Boton;
    }
    //Imprime texto con imagenes de numeros y letras
    void CrearTextoImageView(LinearLayout Layout, String valor, int anchoLado, int col)
    {
        int cELM = 0;
        // Example: ancho 1080, anchoLado 108 and col 9 give (1080 - 108) / 9 = 108 px per letter,
        // and the line below gives a height of 135.
        int tamaño = (ancho - anchoLado)/col;    // ancho de cada letra
        int alto = tamaño*5/4;    // alto de cada letra
        // An empty valor adds no views; each character adds one image, so the row's width grows
        // with the text and is not clipped to the screen.
        while(cELM < valor.length())
        {
            String caracter = valor.substring(cELM, cELM+1);
            // Narrow glyphs (space, i, I, '.', ':', ',', '*') take half the slot width but keep
            // the full height. tamaño itself is never changed, so narrow ones never halve twice.
            int anchoLetra;
            if(caracter.equals(" ") || caracter.equals("i") || caracter.equals("I") || caracter.equals(".") || caracter.equals(":") || caracter.equals(",") || caracter.equals("*"))
                anchoLetra=tamaño/2;
            else
                anchoLetra=tamaño;

            Layout.addView(CrearImagen(DameDrawableLetra(caracter), anchoLetra, alto));
            cELM++;
        }
    }
    int DameDrawableLetra(String caracter)
    {
        // Lowercasing lets upper-case letters share the lower-case drawables, so "A" and "a" give
        // the same image.
        switch(caracter.toLowerCase())
        {
            case "0":return R.drawable.num0;
            case "1":return R.drawable.num1;
            case "2":return R.drawable.num2;
            case "3":return R.drawable.num3;
            case "4":return R.drawable.num4;
            case "5":return R.drawable.num5;
            case "6":return R.drawable.num6;
            case "7":return R.drawable.num7;
            case "8":return R.drawable.num8;
            case "9":return R.drawable.num9;
            case "a":return R.drawable.a;
            case "b":return R.drawable.b;
            case "c":return R.drawable.c;
            case "d":return R.drawable.d;
            case "e":return R.drawable.e;
            case "f":return R.drawable.f;
            case "g":return R.drawable.g;
            case "h":return R.drawable.h;
            case "i":return R.drawable.i;
            case "j":return R.drawable.j;
            case "k":return R.drawable.k;
            case "l":return R.drawable.l;
            case "m":return R.drawable.m;
            case "n":return R.drawable.n;
            case "ñ":return R.drawable.nh;
            case "o":return R.drawable.o;
            case "p":return R.drawable.p;
            case "q":return R.drawable.q;
            case "r":return R.drawable.r;
            case "s":return R.drawable.s;
            case "t":return R.drawable.t;
            case "u":return R.drawable.u;
            case "v":return R.drawable.v;
            case "w":return R.drawable.w;
            case "x":return R.drawable.x;
            case "y":return R.drawable.y;
            case "z":return R.drawable.z;
            // A colon falls through and is drawn with the same image as "=".
            case ":":
            case "=":return R.drawable.igual;
        }
        // Any character not listed, including ".", ",", "*" and space, is drawn as the blank
        // espacio image.
        return R.drawable.espacio;
    }

    Boolean verificaConexion() {
        boolean conectado = false;
        // Any exception here, including a SecurityException from a missing network-state
        // permission, is swallowed and leaves the result false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager!=null)
            {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null)
                {
                    // A network that exists but is still connecting or has been disconnected
                    // counts as not connected.
                    if (info.getState() == NetworkInfo.State.CONNECTED)
                    {
                        conectado = true;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        // The boxed result is never null, since it always comes from the primitive flag.
        return conectado;
    }
}
