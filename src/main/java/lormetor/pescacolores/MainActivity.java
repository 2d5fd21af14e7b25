/*
 * Runs a color-matching fishing game in a single activity. Every screen is built once as a layout
 * parked off to the left inside escenario, and translation animations slide screens in and out;
 * layout_vista_activo tracks the one in view. Starting a game clears the per-game lists, draws the
 * level's counters and fills an 8 by 8 grid of colored fish whose view ids equal their cells.
 * Tapping a fish flood-fills its same-colored group with nets, and tapping a net catches the
 * group, collapses the grid and refills it, spending nets and lowering per-color targets; helps
 * multiply a catch or reshuffle the grid, and header fish recolor the netted group. When every
 * color target is met or the nets run out, crearFin scores the level, advances and saves progress
 * through Memoria, and opens result and record screens that load server pages in a WebView.
 */
package lormetor.pescacolores;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.jinatonic.confetti.CommonConfetti;
import com.github.jinatonic.confetti.ConfettiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    // Utilidades generales, vista actual y menú
    private Vibrator vibrator;
    /**
     * Shared helper that builds views and bitmaps and provides the size values ancho, alto,
     * anchoPez and anchoRed; every position and size in this class is derived from them.
     */
    private Utils utils;
    /**
     * Persistent store for the player name, level, lap, attempts, accumulated points, chosen fish
     * images and the vibration, sound and screen-on switches; the activity reads it at start and
     * writes it on every change.
     */
    private Memoria memoria;
    /**
     * Root container. The bubbles, background fish, dim overlay, every screen and the menu layer
     * are added to it, and views added later draw above earlier ones, so the order of addView
     * calls sets the stacking.
     */
    private ConstraintLayout escenario;
    /**
     * Screens and the rows inside them that are redrawn later. Each screen starts at X =
     * -utils.ancho and is shown by AnimarOpen; layout_vista_activo points at the screen in view so
     * onBackPressed can close it.
     */
    private LinearLayout Jugar, Configurar, Info, Inicio, layout_vista_activo, Records_Nivel, Record_Nivel_layout,
            Record_Vuelta_layout, Superado_layout, No_Superado_layout, nombre_usuario, nombre_rankings, vista_menu, intentos_layout;
    /**
     * juego_layout holds every in-game view (grid fish, nets, header, counters, helps) and is
     * emptied by limpiar; alerta_menu is the top layer that holds the side menu only while it is
     * open.
     */
    private RelativeLayout juego_layout, alerta_menu;
    /**
     * The diver appears when a level is won; buzo_activado records that it is on screen so that
     * leaving the result screens moves it out exactly once.
     */
    private GifBuzo buzo;
    /**
     * nivel is the 0-based index of the next level into ciudades and numRedes; vuelta counts
     * completed laps; backpress counts back presses on the start screen within a 3 second window.
     */
    private Integer nivel, backpress = 0, vuelta;
    /**
     * True while the side menu is open; it stops a second menu being built on top and lets back
     * close the menu.
     */
    private Boolean menu_visible = false;
    /**
     * fondo_escenario dims the scenery under every screen; fondo_menu is the backdrop behind the
     * side menu and closes it when tapped.
     */
    private ImageView fondo_escenario, fondo_menu;

    // Peces vista inicio
    private RelativeLayout PecesInicio;
    /**
     * Working alias that cargarMiPecera fills with the seven views of one color, so the carousel
     * code can address any color through one list.
     */
    private final ArrayList<ImageView> miPecera = new ArrayList<>();
    /**
     * Seven image views per color, index i showing image i + 1 of that color; in the start row
     * only the chosen index is visible.
     */
    private final ArrayList<ImageView> peceraAmarilla = new ArrayList<>();
    private final ArrayList<ImageView> peceraAzul = new ArrayList<>();
    private final ArrayList<ImageView> peceraRoja = new ArrayList<>();
    private final ArrayList<ImageView> peceraVerde = new ArrayList<>();
    private final ArrayList<ImageView> peceraMarron = new ArrayList<>();
    /**
     * xDelta stores the X of the last press for swipe detection; anchoPez is the start-screen fish
     * size; margenYPecera is the Y of grid row 0; numCambios, numRedesNivel, puntosNivel,
     * puntosTotal, bonus, numPeces and numDelfines keep the last won level's figures for the
     * result screen.
     */
    private int xDelta, anchoPez, margenYPecera, numCambios, numRedesNivel, puntosNivel, puntosTotal, bonus, numPeces, numDelfines;
    /**
     * pecesElegidos[c] is the chosen image index 0..6 for color c, with 0 to 4 matching the
     * memoria keys amarillo, azul, rojo, verde and marron in that order.
     */
    private int[] pecesElegidos = new int[5];
    /**
     * posInicial[c] is the X of color c's fish in the start row; posFinales holds the left, centre
     * and right X of the carousel.
     */
    private int[] posInicial = new int[5];
    private int[] posFinales = new int[3];
    /**
     * True while the start screen shows the row of five fish; false while a carousel is open.
     * Touch releases use it to choose between opening a carousel and swiping inside one.
     */
    private Boolean mostrarPecera = true;
    /**
     * Level names split from one comma-separated resource; its length is the number of levels in a
     * lap.
     */
    private String[] ciudades;

    // Variables globales del juego
    private boolean juego_activo = false;
    /**
     * Grid size, 8 columns by 8 rows. Fish views use ids 0..63 with id = row * 8 + column, and
     * that id is how every grid step finds a fish.
     */
    private final int numPecesPecera = 64;
    /**
     * contadorPecesTotal sums fish caught this level with multipliers; contadorPecesRedada counts
     * fish in the current net group; colorPezActivo is that group's color 1..5 or 0 for none;
     * ayudaActiva is the Ayudas index of the selected help or -1; contadorDelfines is the next
     * 50-fish step that earns a dolphin.
     */
    private int contadorPecesTotal = 0, contadorPecesRedada = 0, colorPezActivo = 0, ayudaActiva = -1, contadorDelfines = 0;
    /**
     * Nets granted per level, filled by cargarNiveles for level indexes 0..84.
     */
    private final int[] numRedes = new int[85];
    /**
     * Net overlays of the current group. Each has id = fish id + 100, so it never clashes with
     * fish ids 0..63 and quitarRedes can find the fish again.
     */
    private final ArrayList<ImageView> Redes = new ArrayList<>();
    /**
     * Fish currently under a net, in flood-fill order; index 0 is the tapped fish.
     */
    private final ArrayList<Pez> PecesRed = new ArrayList<>();
    /**
     * Help icons in their on-screen order. A help's slot X is its index times utils.ancho / 6, and
     * new helps are only created while fewer than six exist.
     */
    private final ArrayList<Ayuda> Ayudas = new ArrayList<>();
    /**
     * The five header fish, index c - 1 holding color c.
     */
    private final ArrayList<Pez> CabeceraPeces = new ArrayList<>();
    // Red que marca en la cabecera el color de la captura seleccionada
    private ImageView redCabecera;
    /**
     * Counter digit views by fixed index: 2 * codigo is the tens and 2 * codigo + 1 the units of
     * contadores[codigo] for codigo 0..6 (indexes 0..13); 14, 15 and 16 show the hundreds, tens
     * and units of the capture preview; 17 and 18 show the line bonus.
     */
    private final ArrayList<ImageView> BitmapContadores = new ArrayList<>();
    /**
     * Digit images 0..9 in two sizes: bitmapNumeros for color targets and the capture preview, the
     * larger bitmapNumerosRed for nets, color changes and the line bonus.
     */
    private final ArrayList<Bitmap> bitmapNumeros = new ArrayList<>();
    private final ArrayList<Bitmap> bitmapNumerosRed = new ArrayList<>();
    /**
     * bitmapJuego holds 0 net, 1..5 the fish colors, 6 dolphin, 7 star, 8 shell, 9 seahorse, in
     * the order crearBitmapArray adds them.
     */
    private final ArrayList<Bitmap> bitmapJuego = new ArrayList<>();
    /**
     * contadores holds 0 nets left, 1..5 fish still needed per color, 6 color changes left.
     */
    private final ArrayList<Integer> contadores = new ArrayList<>();
    private final ArrayList<Bitmap> misBitmap = new ArrayList<>();

    /**
     * linea is true when the current net group covers at least one full row or column, and
     * contadorRedesSuma counts those lines; comprobarLinea sets both and the net tap reads them.
     */
    private Boolean linea = false;
    private int contadorRedesSuma;
    /**
     * Raining confetti of the lap record screen; it keeps falling until terminate is called from
     * that screen's button or from back.
     */
    private ConfettiManager confetti;
    /**
     * True while the diver is on screen after a win; every path leaving a result screen checks it
     * before moving the diver out.
     */
    private boolean buzo_activado = false;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the no-title and
        // fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        setContentView(R.layout.activity_main);
        utils = new Utils(this);
        memoria = new Memoria(this);
        // The stored screen-on setting is applied at start; the settings screen toggles the same
        // window flag while running.
        if (memoria.getPantallaON()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        escenario = findViewById(R.id.escenario);
        escenario.setBackgroundResource(R.drawable.fondo);
        // Bubbles and swimming fish are added before the dim overlay and the screens, so they stay
        // behind all of them.
        crearBurbujas();
        crearGifPeces();
        // Full-size overlay at 0.6 alpha that dims the animated scenery under every screen.
        fondo_escenario = utils.CrearImagen(R.drawable.fondo_alerta, utils.ancho, utils.alto);
        fondo_escenario.setAlpha(0.6f);
        fondo_escenario.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fondo_escenario.setScaleType(ImageView.ScaleType.FIT_XY);
        escenario.addView(fondo_escenario);
        buzo = new GifBuzo(this, escenario);

        // Without a stored name the name dialog opens first and its button builds the screens once
        // a name is accepted; otherwise the screens are built now and the start screen opens.
        if (memoria.getNombre().equals("")) {
            alertaNombre(false);
        } else {
            Iniciar("inicio");
        }
    }

    // Crea y gestiona la alerta del nombre de usuario
    private void alertaNombre(boolean modificar) {
        // aux is passed to CrearEditText and compared with the typed name on accept.
        String aux = getString(R.string.nombre);
        LinearLayout layout1 = utils.CrearLayoutVertical();
        layout1.setBackground(getResources().getDrawable(R.drawable.bg));
        LinearLayout fila = utils.CrearLayoutHorizontal();
        fila.setGravity(Gravity.CENTER);
        fila.setPadding(30, 30, 30, 30);
        utils.CrearTextoImageView(fila, getString(R.string.nombre_rankings), utils.ancho / 20, 20);
        layout1.addView(fila);
        layout1.addView(utils.CrearSeparador(utils.ancho));
        final EditText nombreJugador = utils.CrearEditText(aux);
        // Prefills the stored name, so an edit starts from the current one and the first launch
        // starts empty.
        nombreJugador.setText(memoria.getNombre());
        layout1.addView(nombreJugador);
        LinearLayout fila2 = utils.CrearLayoutHorizontal();
        fila2.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila2, getString(R.string.maximo_15), utils.ancho / 20, 32);
        layout1.addView(fila2);
        layout1.addView(utils.CrearHueco(1, utils.ancho / 10));
        String aux2 = getString(R.string.aceptar);
        if (modificar) aux2 = getString(R.string.modificar);
        LinearLayout bt_aceptar = utils.CrearBoton(layout1, aux2, 15);
        layout1.addView(utils.CrearHueco(1, utils.ancho / 40));
        AlertDialog.Builder mb = new AlertDialog.Builder(this, R.style.CustomDialog);
        mb.setView(layout1);
        // Only the edit dialog can be cancelled; on first launch it must be answered because its
        // button is what builds the screens.
        mb.setCancelable(modificar);
        AlertDialog dialogo = mb.create();
        dialogo.show();

        // On first launch an accepted name builds every screen and opens the info screen; when
        // editing, the name label on the settings screen is redrawn with the new name.
        bt_aceptar.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            if (nombreJugador.getText().toString().length() > 0) {
                // A name equal to the hint text is not stored. On first launch the dialog then
                // stays open until another name is accepted.
                boolean nombreValido = !aux.equals(nombreJugador.getText().toString());
                if (nombreValido) {
                    memoria.setNombre(nombreJugador.getText().toString());

                    if (!modificar) {
                        Iniciar("info");
                    } else {
                        nombre_rankings.removeAllViews();
                        utils.CrearTextoImageView(nombre_rankings, memoria.getNombre(), utils.ancho / 20, 24);
                    }
                }
                if (modificar || nombreValido) dialogo.dismiss();
            } else {
                alertaToast(getString(R.string.nombre_necesario));
            }
        });
        // Solicita el foco y muestra el teclado
        nombreJugador.requestFocus();
        // Posted so showSoftInput runs after the field is attached to the shown dialog and holds
        // focus.
        nombreJugador.post(() -> {
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(nombreJugador, InputMethodManager.SHOW_IMPLICIT);
        });
    }


    // Inicializa la app y muestra la pantalla correspondiente
    private void Iniciar(String resto) {
        // Runs once, after a name exists. nivel is read first because CrearInicio and the result
        // screens index ciudades with it.
        nivel = memoria.getNivel();
        ciudades = getResources().getString(R.string.ciudades).split(",");
        CrearInfo();
        CrearConfigurar();
        CrearJugar();
        // The result and record screens are created empty and parked off-screen here; they are
        // filled just before being shown.
        No_Superado_layout = utils.CrearLayout();
        No_Superado_layout.setX(-utils.ancho);
        escenario.addView(No_Superado_layout);
        Superado_layout = utils.CrearLayout();
        Superado_layout.setX(-utils.ancho);
        escenario.addView(Superado_layout);
        Record_Nivel_layout = utils.CrearLayout();
        Record_Nivel_layout.setX(-utils.ancho);
        escenario.addView(Record_Nivel_layout);
        Record_Vuelta_layout = utils.CrearLayout();
        Record_Vuelta_layout.setX(-utils.ancho);
        escenario.addView(Record_Vuelta_layout);
        CrearVerRecordNivel();
        Inicio = utils.CrearLayout();
        Inicio.setX(-utils.ancho);
        escenario.addView(Inicio);
        CrearInicio();
        // The menu layer is added last so an open menu covers every screen.
        alerta_menu = new RelativeLayout(this);
        escenario.addView(alerta_menu);
        if (resto.equals("info")) {
            AnimarOpen(Info);
        } else {
            AnimarOpen(Inicio);
        }
    }

    // Método para crear la vista de inicio
    private void CrearInicio() {
        // CrearInicio also runs after every won level, so its per-color lists and arrays are reset
        // first; cargarPeceras appends to them.
        Inicio.removeAllViews();
        miPecera.clear();
        peceraAmarilla.clear();
        peceraAzul.clear();
        peceraRoja.clear();
        peceraVerde.clear();
        peceraMarron.clear();
        pecesElegidos = new int[5];
        posInicial = new int[5];
        posFinales = new int[3];

        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 20, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        ImageView bt_menu = utils.CrearImagen(R.drawable.bt_open_menu, utils.ancho / 10, utils.ancho / 10);
        bt_menu.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            // Ignored while a menu is open, so a second menu is not built on top of it.
            if (!menu_visible) {
                alertaMenu();
            }
        });
        fila1.addView(bt_menu);
        fila1.addView(utils.CrearHueco(utils.ancho / 30, 1));
        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_titulo, getString(R.string.app_name), utils.ancho / 20, 14);
        fila1.addView(fila1_titulo);
        Inicio.addView(fila1);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 10));
        nombre_usuario = utils.CrearLayoutHorizontal();
        nombre_usuario.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(nombre_usuario, memoria.getNombre(), utils.ancho / 20, 20);
        Inicio.addView(nombre_usuario);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila2 = utils.CrearLayoutHorizontal();
        fila2.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila2, getString(R.string.vueltas_completas) + " " + memoria.getVuelta(), utils.ancho / 20, 20);
        Inicio.addView(fila2);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila3 = utils.CrearLayoutHorizontal();
        fila3.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila3, getString(R.string.costa_actual), utils.ancho / 20, 20);
        Inicio.addView(fila3);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4 = utils.CrearLayoutHorizontal();
        fila4.setGravity(Gravity.CENTER);
        // ciudades[nivel] names the level the next game will play.
        utils.CrearTextoImageView(fila4, ciudades[nivel], utils.ancho / 20, 20);
        Inicio.addView(fila4);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 10));
        intentos_layout = utils.CrearLayoutHorizontal();
        intentos_layout.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(intentos_layout, getString(R.string.intentos) + " " + memoria.getIntentos(), utils.ancho / 20, 20);
        Inicio.addView(intentos_layout);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila5 = utils.CrearLayoutHorizontal();
        fila5.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila5, getString(R.string.elige), utils.ancho / 20, 20);
        Inicio.addView(fila5);
        Inicio.addView(utils.CrearHueco(1, utils.ancho / 20));
        PecesInicio = new RelativeLayout(this);
        PecesInicio.setMinimumHeight(utils.ancho / 3);
        PecesInicio.setGravity(Gravity.CENTER_VERTICAL);
        // Draws a new random image per color and saves it, so every rebuild of this screen changes
        // the chosen fish.
        cargarPecesElegidos();
        // Carousel geometry from utils.ancho: with ancho 800, anchoPez = 50 * 3 = 150 and the
        // left, centre and right X are 50, 400 - 75 = 325 and 600.
        anchoPez = utils.ancho / 16 * 3;
        posFinales[0] = utils.ancho / 16;
        posFinales[1] = utils.ancho / 2 - anchoPez / 2;
        posFinales[2] = utils.ancho / 16 * 12;
        // The gap is one sixth of a sixteenth of the width; with ancho 800 it is 50 / 6 = 8.
        cargarPosicionesInicialesPeces(utils.ancho / 16 / 6, anchoPez);
        cargarPeceras();
        Inicio.addView(PecesInicio);
        LinearLayout bt_jugar = utils.CrearBoton(Inicio, getString(R.string.jugar), 12);
        // Starting a game rebuilds the whole game layer before sliding it in, so nothing from a
        // previous game survives.
        bt_jugar.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            IniciarJuego();
            AnimarClose(Inicio);
            AnimarOpen(Jugar);
            layout_vista_activo = Jugar;
        });
    }

    // Método para crear la vista de información
    private void CrearInfo() {
        // Help screen built once; it holds only static text and icons inside a ScrollView.
        Info = utils.CrearLayout();
        Info.setX(-utils.ancho);
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 0, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        ImageView bt_atras = utils.CrearImagen(R.drawable.bt_back, utils.ancho / 8, utils.ancho / 8);
        bt_atras.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            AnimarClose(Info);
            AnimarOpen(Inicio);
            // Returning to the start screen clears juego_activo so the next back press follows the
            // start screen rules.
            juego_activo = false;
            layout_vista_activo = Inicio;
        });
        fila1.addView(bt_atras);
        fila1.addView(utils.CrearHueco(utils.ancho / 30, 1));
        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_titulo, getString(R.string.info), utils.ancho / 10, 14);
        fila1.addView(fila1_titulo);
        this.Info.addView(fila1);
        fila1.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout scroLayout = utils.CrearLayoutVertical();
        scroLayout.setPadding(30, 30, 30, 30);
        LinearLayout fila2 = utils.CrearLayoutVertical();
        fila2.setPadding(0, 0, 0, 20);
        fila2.setBackground(getResources().getDrawable(R.drawable.bg));
        fila2.addView(utils.CrearTexto(getString(R.string.objetivo), 24, "center", true));
        fila2.addView(utils.CrearSeparador(utils.ancho));
        fila2.addView(utils.CrearTexto(getString(R.string.objetivo_1), 20, "", false));
        scroLayout.addView(fila2);
        scroLayout.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila3 = utils.CrearLayoutVertical();
        fila3.setPadding(0, 0, 0, 20);
        fila3.setBackground(getResources().getDrawable(R.drawable.bg));
        fila3.addView(utils.CrearTexto(getString(R.string.capturas), 24, "center", true));
        fila3.addView(utils.CrearSeparador(utils.ancho));
        fila3.addView(utils.CrearTexto(getString(R.string.capturas_1), 20, "", false));
        fila3.addView(utils.CrearTexto(getString(R.string.capturas_2), 20, "", false));
        scroLayout.addView(fila3);
        scroLayout.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila4 = utils.CrearLayoutVertical();
        fila4.setPadding(0, 0, 0, 20);
        fila4.setBackground(getResources().getDrawable(R.drawable.bg));
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas), 24, "center", true));
        fila4.addView(utils.CrearSeparador(utils.ancho));
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas_1), 20, "", false));
        fila4.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4_1 = utils.CrearLayoutHorizontal();
        fila4_1.setPadding(20, 0, 20, 0);
        fila4_1.addView(utils.CrearImagen(R.drawable.cambiopez, utils.ancho / 10, utils.ancho / 10));
        fila4_1.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila4_1.addView(utils.CrearTexto(getString(R.string.ayudas_2), 20, "", false));
        fila4.addView(fila4_1);
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas_22), 20, "", false));
        fila4.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4_2 = utils.CrearLayoutHorizontal();
        fila4_2.setPadding(20, 0, 20, 0);
        fila4_2.addView(utils.CrearImagen(R.drawable.delfin, utils.ancho / 10, utils.ancho / 10));
        fila4_2.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila4_2.addView(utils.CrearTexto(getString(R.string.ayudas_3), 20, "", false));
        fila4.addView(fila4_2);
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas_33), 20, "", false));
        fila4.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4_3 = utils.CrearLayoutHorizontal();
        fila4_3.setPadding(20, 0, 20, 0);
        fila4_3.addView(utils.CrearImagen(R.drawable.estrella, utils.ancho / 10, utils.ancho / 10));
        fila4_3.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila4_3.addView(utils.CrearTexto(getString(R.string.ayudas_4), 20, "", false));
        fila4.addView(fila4_3);
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas_44), 20, "", false));
        fila4.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4_4 = utils.CrearLayoutHorizontal();
        fila4_4.setPadding(20, 0, 20, 0);
        fila4_4.addView(utils.CrearImagen(R.drawable.caracola, utils.ancho / 10, utils.ancho / 10));
        fila4_4.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila4_4.addView(utils.CrearTexto(getString(R.string.ayudas_5), 20, "", false));
        fila4.addView(fila4_4);
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas_55), 20, "", false));
        fila4.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4_5 = utils.CrearLayoutHorizontal();
        fila4_5.setPadding(20, 0, 20, 0);
        fila4_5.addView(utils.CrearImagen(R.drawable.caballito, utils.ancho / 10, utils.ancho / 10));
        fila4_5.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila4_5.addView(utils.CrearTexto(getString(R.string.ayudas_6), 20, "", false));
        fila4.addView(fila4_5);
        fila4.addView(utils.CrearTexto(getString(R.string.ayudas_66), 20, "", false));
        scroLayout.addView(fila4);
        scroLayout.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila5 = utils.CrearLayoutVertical();
        fila5.setPadding(0, 0, 0, 20);
        fila5.setBackground(getResources().getDrawable(R.drawable.bg));
        fila5.addView(utils.CrearTexto(getString(R.string.puntuacion), 24, "center", true));
        fila5.addView(utils.CrearSeparador(utils.ancho));
        fila5.addView(utils.CrearTexto(getString(R.string.puntuacion_1), 20, "", false));
        fila5.addView(utils.CrearTexto(getString(R.string.puntuacion_2), 20, "", false));
        LinearLayout fila5_1 = utils.CrearLayoutHorizontal();
        fila5_1.setPadding(20, 0, 20, 0);
        fila5_1.addView(utils.CrearImagen(R.drawable.amarillo1, utils.ancho / 10, utils.ancho / 10));
        fila5_1.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_1.addView(utils.CrearTexto(getString(R.string.puntuacion_3), 20, "", false));
        fila5.addView(fila5_1);
        LinearLayout fila5_2 = utils.CrearLayoutHorizontal();
        fila5_2.setPadding(20, 0, 20, 0);
        ImageView imgred = utils.CrearImagen(R.drawable.red, utils.ancho / 10, utils.ancho / 10);
        imgred.setColorFilter(getResources().getColor(R.color.tema_claro));
        fila5_2.addView(imgred);
        fila5_2.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_2.addView(utils.CrearTexto(getString(R.string.puntuacion_4), 20, "", false));
        fila5.addView(fila5_2);
        LinearLayout fila5_3 = utils.CrearLayoutHorizontal();
        fila5_3.setPadding(20, 0, 20, 0);
        fila5_3.addView(utils.CrearImagen(R.drawable.delfin, utils.ancho / 10, utils.ancho / 10));
        fila5_3.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_3.addView(utils.CrearTexto(getString(R.string.puntuacion_5), 20, "", false));
        fila5.addView(fila5_3);
        LinearLayout fila5_4 = utils.CrearLayoutHorizontal();
        fila5_4.setPadding(20, 0, 20, 0);
        fila5_4.addView(utils.CrearImagen(R.drawable.cambiopez, utils.ancho / 10, utils.ancho / 10));
        fila5_4.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_4.addView(utils.CrearTexto(getString(R.string.puntuacion_6), 20, "", false));
        fila5.addView(fila5_4);
        LinearLayout fila5_5 = utils.CrearLayoutHorizontal();
        fila5_5.setPadding(20, 0, 20, 0);
        fila5_5.addView(utils.CrearImagen(R.drawable.bonus, utils.ancho / 10, utils.ancho / 10));
        fila5_5.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_5.addView(utils.CrearTexto(getString(R.string.puntuacion_7), 20, "", false));
        fila5.addView(fila5_5);
        LinearLayout fila5_6 = utils.CrearLayoutHorizontal();
        fila5_6.setPadding(20, 0, 20, 0);
        fila5_6.addView(utils.CrearImagen(R.drawable.estrella, utils.ancho / 10, utils.ancho / 10));
        fila5_6.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_6.addView(utils.CrearImagen(R.drawable.caracola, utils.ancho / 10, utils.ancho / 10));
        fila5_6.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5_6.addView(utils.CrearImagen(R.drawable.caballito, utils.ancho / 10, utils.ancho / 10));
        fila5_6.addView(utils.CrearHueco(utils.ancho / 40, 1));
        fila5.addView(fila5_6);
        fila5.addView(utils.CrearTexto(getString(R.string.puntuacion_9), 20, "", false));
        fila5.addView(utils.CrearTexto(getString(R.string.puntuacion_8), 20, "", false));
        scroLayout.addView(fila5);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(scroLayout);
        Info.addView(scroll);
        escenario.addView(Info);
    }

    // Método para crear la vista de configuración
    private void CrearConfigurar() {
        // Settings screen built once; each row writes its switch to memoria at once.
        Configurar = utils.CrearLayout();
        Configurar.setX(-utils.ancho);
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 20, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        ImageView bt_atras = utils.CrearImagen(R.drawable.bt_back, utils.ancho / 8, utils.ancho / 8);
        bt_atras.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            AnimarClose(Configurar);
            AnimarOpen(Inicio);
            juego_activo = false;
            layout_vista_activo = Inicio;
        });
        fila1.addView(bt_atras);
        fila1.addView(utils.CrearHueco(utils.ancho / 20, 1));
        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_titulo, getString(R.string.configurar), utils.ancho / 10, 14);
        fila1.addView(fila1_titulo);
        this.Configurar.addView(fila1);
        Configurar.addView(utils.CrearHueco(1, utils.ancho / 5));
        LinearLayout fila2_1 = utils.CrearLayoutHorizontal();
        fila2_1.setGravity(Gravity.CENTER);
        nombre_rankings = utils.CrearLayoutHorizontal();
        nombre_rankings.setGravity(Gravity.CENTER);
        // nombre_rankings is kept as a field so the name dialog can redraw it after an edit.
        utils.CrearTextoImageView(nombre_rankings, memoria.getNombre(), utils.ancho / 20, 20);
        fila2_1.addView(nombre_rankings);
        fila2_1.addView(utils.CrearHueco(utils.ancho / 20, 1));
        ImageView bt_editar = utils.CrearImagen(R.drawable.bt_editar, utils.ancho / 10, utils.ancho / 10);
        bt_editar.setColorFilter(getResources().getColor(R.color.tema_claro));
        bt_editar.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            alertaNombre(true);
        });
        fila2_1.addView(bt_editar);
        Configurar.addView(fila2_1);
        Configurar.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila2_2 = utils.CrearLayoutHorizontal();
        fila2_2.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila2_2, getString(R.string.maximo_15), utils.ancho / 20, 32);
        Configurar.addView(fila2_2);
        Configurar.addView(utils.CrearHueco(1, utils.ancho / 5));
        LinearLayout fila2_3 = utils.CrearLayoutHorizontal();
        fila2_3.setGravity(Gravity.END);
        LinearLayout fila1_ = utils.CrearLayoutHorizontal();
        fila1_.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_, getString(R.string.vibracion), utils.ancho / 20, 20);
        fila1_.addView(utils.CrearHueco(utils.ancho / 10, 1));
        LinearLayout LCFondo_vibra = utils.CrearLayoutHorizontal();
        LCFondo_vibra.setPadding(5, 5, 5, 5);
        LCFondo_vibra.setBackground(getResources().getDrawable(R.drawable.bg_4_claro));
        ImageView MarcaVibracion = utils.CrearImagen(R.drawable.marca, utils.ancho / 12, utils.ancho / 12);
        MarcaVibracion.setVisibility(memoria.getVibracion() ? View.VISIBLE : View.INVISIBLE);
        MarcaVibracion.setColorFilter(getResources().getColor(R.color.tema_claro));
        LCFondo_vibra.addView(MarcaVibracion);
        fila1_.addView(LCFondo_vibra);
        // Each row flips its stored switch and mirrors the new value in its tick mark; the bloop
        // plays after the flip, so turning sounds on plays it and turning them off does not.
        fila1_.setOnClickListener(view -> {
            memoria.setVibracion(!memoria.getVibracion());
            MarcaVibracion.setVisibility(memoria.getVibracion() ? View.VISIBLE : View.INVISIBLE);
            crearSonido(R.raw.bloop);
        });
        fila2_3.addView(fila1_);
        fila2_3.addView(utils.CrearHueco(utils.ancho / 5, 1));
        Configurar.addView(fila2_3);
        Configurar.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila2_4 = utils.CrearLayoutHorizontal();
        fila2_4.setGravity(Gravity.END);
        LinearLayout fila2_5 = utils.CrearLayoutHorizontal();
        fila2_5.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila2_5, getString(R.string.sonidos), utils.ancho / 20, 20);
        fila2_5.addView(utils.CrearHueco(utils.ancho / 10, 1));
        LinearLayout LCFondo_sonido = utils.CrearLayoutHorizontal();
        LCFondo_sonido.setPadding(5, 5, 5, 5);
        LCFondo_sonido.setBackground(getResources().getDrawable(R.drawable.bg_4_claro));
        ImageView MarcaSonido = utils.CrearImagen(R.drawable.marca, utils.ancho / 12, utils.ancho / 12);
        MarcaSonido.setVisibility(memoria.getSonidos() ? View.VISIBLE : View.INVISIBLE);
        MarcaSonido.setColorFilter(getResources().getColor(R.color.tema_claro));
        LCFondo_sonido.addView(MarcaSonido);
        fila2_5.addView(LCFondo_sonido);
        fila2_5.setOnClickListener(view -> {
            memoria.setSonidos(!memoria.getSonidos());
            MarcaSonido.setVisibility(memoria.getSonidos() ? View.VISIBLE : View.INVISIBLE);
            crearSonido(R.raw.bloop);
        });
        fila2_4.addView(fila2_5);
        fila2_4.addView(utils.CrearHueco(utils.ancho / 5, 1));
        Configurar.addView(fila2_4);
        Configurar.addView(utils.CrearHueco(1, utils.ancho / 10));
        LinearLayout fila6 = utils.CrearLayoutHorizontal();
        fila6.setGravity(Gravity.END);
        LinearLayout fila1_6 = utils.CrearLayoutHorizontal();
        fila1_6.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_6, getString(R.string.pantalla_on), utils.ancho / 20, 20);
        fila1_6.addView(utils.CrearHueco(utils.ancho / 10, 1));
        LinearLayout LCFondo_pantalla = utils.CrearLayoutHorizontal();
        LCFondo_pantalla.setPadding(5, 5, 5, 5);
        LCFondo_pantalla.setBackground(getResources().getDrawable(R.drawable.bg_4_claro));
        ImageView MarcaPantalla = utils.CrearImagen(R.drawable.marca, utils.ancho / 12, utils.ancho / 12);
        MarcaPantalla.setVisibility(memoria.getPantallaON() ? View.VISIBLE : View.INVISIBLE);
        MarcaPantalla.setColorFilter(getResources().getColor(R.color.tema_claro));
        LCFondo_pantalla.addView(MarcaPantalla);
        fila1_6.addView(LCFondo_pantalla);
        // Screen-on also adds or clears the window flag immediately, not only at the next start.
        fila1_6.setOnClickListener(view -> {
            memoria.setPantallaON(!memoria.getPantallaON());
            if (memoria.getPantallaON()) {
                MarcaPantalla.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                MarcaPantalla.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            crearSonido(R.raw.bloop);
        });
        fila6.addView(fila1_6);
        fila6.addView(utils.CrearHueco(utils.ancho / 5, 1));
        Configurar.addView(fila6);
        escenario.addView(Configurar);
    }

    // Método para crear la vista de juego
    private void CrearJugar() {
        Jugar = utils.CrearLayout();
        Jugar.setX(-utils.ancho);
        // Y of grid row 0: it centres a block of height utils.ancho in the height left after two
        // bands of utils.anchoRed, then shifts it down one band. With alto 1600, ancho 800 and
        // anchoRed 100 it is (1600 - 800 - 200) / 2 + 100 = 400.
        margenYPecera = (utils.alto - utils.ancho - utils.anchoRed * 2) / 2 + utils.anchoRed;
        juego_layout = new RelativeLayout(this);
        Jugar.addView(juego_layout);
        escenario.addView(Jugar);
    }

    // Inicializa el estado del juego
    private void IniciarJuego() {
        // Order matters: the counters and bitmaps must exist before the grid, header and counter
        // views that read them, and BitmapContadores indexes depend on crearContadores adding its
        // views in a fixed order.
        juego_activo = true;
        // Limpia todas las listas y variables
        limpiar();

        // Actualiza el número de intentos en la memoria
        CambiarIntentos(memoria.getIntentos() + 1);

        // CARGA LOS CONTADORES
        cargarContadores();

        // CREA LOS BITMAP
        crearBitmapArray();

        // CREA LA MATRIZ DE PECES EN LA PECERA
        crearPecera();

        // CREA LA CABECERA
        crearCabecera();

        // Added after the header so the digits draw above it; its views start hidden and the
        // actualizarContador(i, 0) calls at its end reveal them.
        crearContadores();

        // Configura la ayuda inicial
        crearAyuda(bitmapJuego.get(6), 1, true);
    }

    // Actualiza el número de intentos y la vista correspondiente
    private void CambiarIntentos(int intentos) {
        // Every attempt counts, including the first. The count is reset to 0 only when a level is
        // won, in CrearNivelSuperado.
        memoria.setIntentos(intentos);
        // The attempts label on the start screen is redrawn to match the stored value.
        intentos_layout.removeAllViews();
        utils.CrearTextoImageView(intentos_layout, getString(R.string.intentos) + " " + memoria.getIntentos(), utils.ancho / 20, 20);
    }

    // Crea la vista correspondiente a "Nivel no superado"
    private void CrearNivelNoSuperado() {
        // Limpia la vista para reconstruirla
        No_Superado_layout.removeAllViews();

        // Fila superior con botón atrás y título del nivel
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 0, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        ImageView bt_atras = utils.CrearImagen(R.drawable.bt_back, utils.ancho / 8, utils.ancho / 8);
        bt_atras.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            AnimarClose(No_Superado_layout);
            AnimarOpen(Inicio);
            juego_activo = false;
            layout_vista_activo = Inicio;
        });
        fila1.addView(bt_atras);
        fila1.addView(utils.CrearHueco(utils.ancho / 30, 1));

        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        // On a loss nivel is unchanged, so this names the level just lost.
        utils.CrearTextoImageView(fila1_titulo, ciudades[nivel], utils.ancho / 10, 16);
        fila1.addView(fila1_titulo);
        this.No_Superado_layout.addView(fila1);

        // Mensajes al usuario
        No_Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 2));
        LinearLayout fila2 = utils.CrearLayoutHorizontal();
        fila2.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila2, getString(R.string.costa), utils.ancho / 10, 10);
        No_Superado_layout.addView(fila2);
        No_Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila3 = utils.CrearLayoutHorizontal();
        fila3.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila3, getString(R.string.no), utils.ancho / 10, 10);
        No_Superado_layout.addView(fila3);
        No_Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));
        LinearLayout fila4 = utils.CrearLayoutHorizontal();
        fila4.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila4, getString(R.string.superada), utils.ancho / 10, 10);
        No_Superado_layout.addView(fila4);
        No_Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));
    }

    // Crea la vista correspondiente a "Nivel superado"
    private void CrearNivelSuperado() {
        // Built by crearFin after nivel has been advanced and the score fields set, so every
        // figure here describes the level just won.
        Superado_layout.removeAllViews();

        // Fila superior con botón atrás y nombre del nivel anterior
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 0, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        ImageView bt_atras = utils.CrearImagen(R.drawable.bt_back, utils.ancho / 8, utils.ancho / 8);
        bt_atras.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            AnimarClose(Superado_layout);
            AnimarOpen(Inicio);
            // The diver appears with this screen; leaving moves it out and clears the flag so no
            // later path moves it again.
            if (buzo_activado) {
                buzo.moverBuzoFin();
                buzo_activado = false;
            }
            juego_activo = false;
            layout_vista_activo = Inicio;
        });
        fila1.addView(bt_atras);
        fila1.addView(utils.CrearHueco(utils.ancho / 30, 1));

        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);

        String nombre_nivel;
        // Tras completar la vuelta, el nivel superado es la última ciudad
        if (nivel == 0) {
            nombre_nivel = ciudades[ciudades.length - 1];
        } else {
            nombre_nivel = ciudades[nivel - 1];
        }
        utils.CrearTextoImageView(fila1_titulo, nombre_nivel, utils.ancho / 10, 16);
        fila1.addView(fila1_titulo);
        this.Superado_layout.addView(fila1);

        // Información de puntuación
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        LinearLayout fila2 = utils.CrearLayoutHorizontal();
        fila2.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila2, getString(R.string.nivel_superado), utils.ancho / 10, 20);
        Superado_layout.addView(fila2);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Número de peces capturados
        LinearLayout fila3 = utils.CrearLayoutHorizontal();
        fila3.setGravity(Gravity.CENTER);
        fila3.addView(utils.CrearImagen(R.drawable.amarillo1, utils.ancho / 10, utils.ancho / 10));
        // Leading spaces vary with the digit count so the rows line up; 45 fish prints "   45 X
        // 10 =  450".
        String texto = (numPeces < 100) ? ("   " + numPeces + " X  10 =  " + numPeces * 10) : ("  " + numPeces + " X  10 = " + numPeces * 10);
        utils.CrearTextoImageView(fila3, texto, utils.ancho / 10, 22);
        Superado_layout.addView(fila3);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 30));

        // Redes restantes
        LinearLayout fila4 = utils.CrearLayoutHorizontal();
        fila4.setGravity(Gravity.CENTER);
        ImageView imageView1 = utils.CrearImagen(R.drawable.red, utils.ancho / 10, utils.ancho / 10);
        imageView1.setColorFilter(Color.WHITE);
        fila4.addView(imageView1);
        // Three cases pad two-digit, zero and one-digit net counts; zero prints a literal 0 as the
        // product.
        texto = (numRedesNivel > 9) ? ("   " + numRedesNivel + " X 100 = " + numRedesNivel * 100) : (numRedesNivel == 0) ? ("    " + "0" + " X 100 =    " + "0") : ("    " + numRedesNivel + " X 100 =  " + numRedesNivel * 100);
        utils.CrearTextoImageView(fila4, texto, utils.ancho / 10, 22);
        Superado_layout.addView(fila4);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 30));

        // Ayudas restantes
        LinearLayout fila5 = utils.CrearLayoutHorizontal();
        fila5.setGravity(Gravity.CENTER);
        fila5.addView(utils.CrearImagen(R.drawable.delfin, utils.ancho / 10, utils.ancho / 10));
        // numDelfines holds the summed multipliers of the helps left, not a count of dolphins;
        // each point is worth 200, and the cases only change the padding.
        texto = (numDelfines > 9) ? ("   " + numDelfines + " X 200 = " + numDelfines * 200) : (numDelfines == 0) ? ("    " + "0" + " X 200 =    " + "0") : (numDelfines > 4) ? ("    " + numDelfines + " X 200 = " + numDelfines * 200) : ("    " + numDelfines + " X 200 =  " + numDelfines * 200);
        utils.CrearTextoImageView(fila5, texto, utils.ancho / 10, 22);
        Superado_layout.addView(fila5);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 30));

        // Cambios de color restantes
        LinearLayout fila6 = utils.CrearLayoutHorizontal();
        fila6.setGravity(Gravity.CENTER);
        fila6.addView(utils.CrearImagen(R.drawable.cambiopez, utils.ancho / 10, utils.ancho / 10));
        // Color changes left are worth 500 each; two or more get one less space before the
        // product.
        texto = (numCambios > 1) ? ("    " + numCambios + " X 500 = " + numCambios * 500) : (numCambios == 0) ? ("    " + "0" + " X 500 =    " + "0") : ("    " + numCambios + " X 500 =  " + numCambios * 500);
        utils.CrearTextoImageView(fila6, texto, utils.ancho / 10, 22);
        Superado_layout.addView(fila6);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 30));

        // Bonus por intentos
        LinearLayout fila7 = utils.CrearLayoutHorizontal();
        fila7.setGravity(Gravity.CENTER);
        fila7.addView(utils.CrearImagen(R.drawable.bonus, utils.ancho / 10, utils.ancho / 10));

        // crearFin set bonus = 3500 - intentos * 500 = (7 - intentos) * 500, so numIntentos is the
        // factor shown: with 2 attempts the line reads 5 X 500 = 2500. The old count is read here
        // before CambiarIntentos(0) below resets it.
        int numIntentos = 7 - memoria.getIntentos();
        texto = (bonus > 0) ? ("    " + numIntentos + " X 500 = " + bonus) : ("    " + "0" + " X 500 =    " + "0");
        utils.CrearTextoImageView(fila7, texto, utils.ancho / 10, 22);
        Superado_layout.addView(fila7);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Puntuación total
        LinearLayout fila8 = utils.CrearLayoutHorizontal();
        fila8.setGravity(Gravity.CENTER);
        // Level total, with an extra space when below 1000 so it lines up with four-digit totals.
        texto = (puntosNivel < 1000) ? (getString(R.string.total) + " =  " + puntosNivel) : (getString(R.string.total) + " = " + puntosNivel);
        utils.CrearTextoImageView(fila8, texto, utils.ancho / 10, 22);
        Superado_layout.addView(fila8);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Puntuación total acumulada
        LinearLayout fila9 = utils.CrearLayoutHorizontal();
        fila9.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila9, getString(R.string.puntuacion_total) + " " + puntosTotal, utils.ancho / 10, 22);
        Superado_layout.addView(fila9);
        Superado_layout.addView(utils.CrearHueco(1, utils.ancho / 10));

        // Botón para ver récords del nivel
        LinearLayout BTrecords = utils.CrearBoton(Superado_layout, getString(R.string.records), 14);
        // The records screen needs a connection; without one only a toast is shown and this screen
        // stays.
        BTrecords.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            if (utils.verificaConexion()) {
                CrearRecordNivel();
                AnimarClose(Superado_layout);
                AnimarOpen(Record_Nivel_layout);
                layout_vista_activo = Record_Nivel_layout;
            } else {
                alertaToast(getString(R.string.conexion_internet));
            }
        });
        // Attempts restart at 0 for the next level; this must follow the bonus line above, which
        // reads the old count.
        CambiarIntentos(0);
    }


    // Crea la vista para mostrar el récord del nivel actual
    private void CrearRecordNivel() {
        // Rebuilt each time it is opened, so the page is requested with the latest score.
        Record_Nivel_layout.removeAllViews();

        // Barra superior con título
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 0, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_titulo, getString(R.string.record_nivel), utils.ancho / 10, 14);
        fila1.addView(fila1_titulo);
        this.Record_Nivel_layout.addView(fila1);
        Record_Nivel_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Botón siguiente que decide qué vista abrir según el nivel completado
        LinearLayout BTsiguiente = utils.CrearBoton(Record_Nivel_layout, getString(R.string.siguiente), 14);
        BTsiguiente.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            // Verifica si se ha completado una vuelta completa
            boolean completa = (nivel == 0);
            boolean vuelta_completa = (vuelta > 0);

            // Si se ha completado una vuelta completa
            if (completa & vuelta_completa) {
                CrearRecordVuelta();
                AnimarClose(Record_Nivel_layout);
                AnimarOpen(Record_Vuelta_layout);
                layout_vista_activo = Record_Vuelta_layout;
            } else {
                AnimarClose(Record_Nivel_layout);
                AnimarOpen(Inicio);
                if (buzo_activado) {
                    buzo.moverBuzoFin();
                    buzo_activado = false;
                }
                juego_activo = false;
                layout_vista_activo = Inicio;
            }
        });

        Record_Nivel_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Carga del récord desde servidor web
        WebView myWebView = new WebView(this.getApplicationContext());
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // nivel was already advanced, so it equals the 1-based number of the level just won:
        // winning index 4 leaves nivel 5, reported as 5. After a wrap it is 0 and ciudades.length
        // stands for the last level.
        int nivel_definitivo = nivel == 0 ? ciudades.length : nivel;
        // The name is URI-encoded so spaces and symbols survive in the query; the level score is
        // sent with it.
        String url = "https://www.pescaweb.example/pescacolores/consultar_nivel.php?nivel=" + nivel_definitivo
                + "&nombre=" + Uri.encode(memoria.getNombre()) + "&puntos=" + puntosNivel;
        myWebView.loadUrl(url);
        Record_Nivel_layout.addView(myWebView);
    }

    // Crea la vista para mostrar el récord total después de la última vuelta
    private void CrearRecordVuelta() {

        // Lap sound plays once as the lap record screen is built.
        crearSonido(R.raw.vuelta);

        // Rebuilt each time a lap ends; the map background is set on the layout itself.
        Record_Vuelta_layout.removeAllViews();
        Record_Vuelta_layout.setBackgroundResource(R.drawable.mapa);

        // Barra superior con título
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 0, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_titulo, getString(R.string.record_vuelta), utils.ancho / 10, 14);
        fila1.addView(fila1_titulo);
        this.Record_Vuelta_layout.addView(fila1);
        Record_Vuelta_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Botón siguiente que termina la vuelta y vuelve al menú inicial
        LinearLayout BTsiguiente = utils.CrearBoton(Record_Vuelta_layout, getString(R.string.siguiente), 14);
        BTsiguiente.setOnClickListener(v -> {
            confetti.terminate();
            crearSonido(R.raw.bloop);
            AnimarClose(Record_Vuelta_layout);
            AnimarOpen(Inicio);
            if (buzo_activado) {
                buzo.moverBuzoFin();
                buzo_activado = false;
            }
            juego_activo = false;
            layout_vista_activo = Inicio;
        });
        Record_Vuelta_layout.addView(utils.CrearHueco(1, utils.ancho / 20));

        // Carga del récord final desde servidor web
        WebView myWebView = new WebView(this.getApplicationContext());
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lap records use level 0 and puntosTotal, which crearFin captured before the stored
        // points were reset for the new lap.
        String url = "https://www.pescaweb.example/pescacolores/consultar_nivel.php?nivel=0" + "&nombre=" + Uri.encode(memoria.getNombre()) + "&puntos=" + puntosTotal;
        myWebView.loadUrl(url);
        Record_Vuelta_layout.addView(myWebView);

        // Confetti
        int[] coloresEspeciales = {Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.CYAN};
        // infinite() keeps the confetti falling until terminate() is called from the next button
        // or from back, which is why the manager is kept in a field.
        confetti = CommonConfetti.rainingConfetti(escenario, coloresEspeciales).infinite();
        confetti.animate();

    }

    // Crea la vista para consultar los récords de cada nivel y de las vueltas
    private void CrearVerRecordNivel() {
        // Built once by Iniciar. The connection is checked only at that moment, so without a
        // network the spinner gets no listener and no web view.
        Records_Nivel = utils.CrearLayout();
        Records_Nivel.setX(-utils.ancho);
        LinearLayout fila1 = utils.CrearLayoutHorizontal();
        fila1.setPadding(20, 20, 0, 20);
        fila1.setGravity(Gravity.CENTER_VERTICAL);
        ImageView bt_atras = utils.CrearImagen(R.drawable.bt_back, utils.ancho / 8, utils.ancho / 8);
        bt_atras.setOnClickListener(v -> {
            crearSonido(R.raw.bloop);
            AnimarClose(Records_Nivel);
            AnimarOpen(Inicio);
            juego_activo = false;
            layout_vista_activo = Inicio;
        });
        fila1.addView(bt_atras);
        fila1.addView(utils.CrearHueco(utils.ancho / 20, 1));

        LinearLayout fila1_titulo = utils.CrearLayoutHorizontal();
        fila1_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila1_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila1_titulo, getString(R.string.records), utils.ancho / 10, 14);
        fila1.addView(fila1_titulo);
        this.Records_Nivel.addView(fila1);
        Records_Nivel.addView(utils.CrearHueco(1, utils.ancho / 20));
        // 86 slots: the cities fill from index 0, and the last slot, index 85, holds the
        // world-tour entry.
        String[] items = new String[86];
        System.arraycopy(ciudades, 0, items, 0, ciudades.length);
        items[items.length - 1] = getString(R.string.vueltas_mundo);
        Spinner spinner = new Spinner(this);
        spinner.setBackground(getResources().getDrawable(R.drawable.bg));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.activity_spinner, items);
        adapter.setDropDownViewResource(R.layout.activity_spinner);
        spinner.setAdapter(adapter);
        this.Records_Nivel.addView(spinner);
        Records_Nivel.addView(utils.CrearHueco(1, utils.ancho / 20));
        if (utils.verificaConexion()) {
            WebView myWebView = new WebView(this.getApplicationContext());
            myWebView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings webSettings = myWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            this.Records_Nivel.addView(myWebView);

            // Listener para cuando se seleccione un nivel del spinner
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position + 1 turns the list position into the 1-based level number the
                    // server page takes; the last slot, position 85, becomes 86 and loads the lap
                    // records instead.
                    int nivel = position + 1;
                    // Verifica si es la vuelta al mundo
                    if (nivel >= 86) {
                        myWebView.loadUrl("https://www.pescaweb.example/pescacolores/ver_vuelta.php?nivel=" + 0);
                    } else if (nivel > 0) {
                        myWebView.loadUrl("https://www.pescaweb.example/pescacolores/ver_nivel.php?nivel=" + nivel);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }
        escenario.addView(Records_Nivel);

    }


    // Crea una serie de burbujas animadas
    private void crearBurbujas() {
        // Adds 40 bubble views straight into escenario, behind everything added later.
        for (int num = 0; num < 40; num++) {
            escenario.addView(new Burbujas(this));
        }
    }

    // Crea algunos peces animados en la vista
    private void crearGifPeces() {
        // The instances are not kept; each one receives escenario to appear in.
        String[] pecesNombres = {"salmon", "pez amarillo", "pez azul", "pez rojo", "atun", "mero", "calamar"};
        for (String nombre : pecesNombres) {
            new GifPez(this, escenario, nombre);
        }
    }

    // Muestra un mensaje tipo Toast personalizado con estilo
    private void alertaToast(String texto) {

        LinearLayout fila = utils.CrearLayoutHorizontal();
        fila.setBackground(getResources().getDrawable(R.drawable.bg));
        fila.setGravity(Gravity.CENTER);
        fila.setPadding(50, 30, 50, 30);

        LinearLayout fila2 = utils.CrearLayoutHorizontal();
        fila2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fila2.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila, texto, utils.ancho / 10, 30);

        // Custom toast view, centred and shifted down by utils.ancho / 2, shown for the long
        // duration.
        Toast toast = new Toast(this);
        toast.setView(fila);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, utils.ancho / 2);
        toast.show();
    }

    // Muestra el menú lateral con opciones principales
    private void alertaMenu() {
        // Fondo translúcido del menú
        fondo_menu = utils.CrearImagen(R.drawable.fondo_alerta, utils.ancho, utils.alto);
        // The backdrop starts fully transparent; AnimarAbrirMenu fades it to 0.6, and tapping it
        // closes the menu.
        fondo_menu.setAlpha(0.0f);
        fondo_menu.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fondo_menu.setScaleType(ImageView.ScaleType.FIT_XY);
        fondo_menu.setOnClickListener(view -> AnimarCerrarMenu());
        alerta_menu.addView(fondo_menu);

        // Vista principal del menú lateral
        vista_menu = utils.CrearLayoutVertical();
        vista_menu.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vista_menu.setBackground(getResources().getDrawable(R.drawable.bg));
        vista_menu.setPadding(20, 20, 20, 20);
        // The panel starts one screen width to the left so the open animation slides it in.
        vista_menu.setX(-utils.ancho);
        vista_menu.setOnClickListener(view -> AnimarCerrarMenu());

        // Logo
        ImageView logo = utils.CrearImagen(R.drawable.logo, utils.ancho / 2, utils.ancho / 2);
        vista_menu.addView(logo);
        vista_menu.addView(utils.CrearHueco(1, 20));

        // Botón enviar email
        String texto = getString(R.string.enviar_email);
        vista_menu.addView(CrearBtMenu(texto, R.drawable.bt_email, "email"));
        vista_menu.addView(utils.CrearHueco(1, 20));
        vista_menu.addView(utils.CrearSeparador(utils.ancho / 2));
        vista_menu.addView(utils.CrearHueco(1, 50));

        // Botón compartir
        texto = getString(R.string.compartir);
        vista_menu.addView(CrearBtMenu(texto, R.drawable.bt_compartir, "compartir"));
        vista_menu.addView(utils.CrearHueco(1, 20));

        // Botón valorar
        texto = getString(R.string.valorar);
        vista_menu.addView(CrearBtMenu(texto, R.drawable.bt_valorar, "valorar"));
        vista_menu.addView(utils.CrearHueco(1, 20));

        vista_menu.addView(utils.CrearSeparador(utils.ancho / 2));
        vista_menu.addView(utils.CrearHueco(1, 50));

        // Botón configurar
        texto = getString(R.string.configurar);
        vista_menu.addView(CrearBtMenu(texto, R.drawable.bt_configurar, "configurar"));
        vista_menu.addView(utils.CrearHueco(1, 20));

        // Botón info
        texto = getString(R.string.info);
        vista_menu.addView(CrearBtMenu(texto, R.drawable.bt_info, "info"));
        vista_menu.addView(utils.CrearHueco(1, 20));

        texto = getString(R.string.records);
        vista_menu.addView(CrearBtMenu(texto, R.drawable.bt_records, "records"));
        vista_menu.addView(utils.CrearHueco(1, 20));

        // Botón salir
        LinearLayout fila9 = utils.CrearLayoutHorizontal();
        fila9.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Bottom gravity in a full-height row pushes the exit entry to the bottom of the panel.
        fila9.setGravity(Gravity.BOTTOM);
        fila9.addView(CrearBtMenu(getString(R.string.salir), R.drawable.bt_exit, "salir"));
        vista_menu.addView(fila9);
        vista_menu.addView(utils.CrearHueco(1, 20));
        alerta_menu.addView(vista_menu);

        // Listeners
        logo.setOnClickListener(view -> {
            // Tapping the logo opens the game's web page and closes the menu.
            crearSonido(R.raw.bloop);
            OnClickBtWeb();
            AnimarCerrarMenu();
        });

        // Abrir menú
        AnimarAbrirMenu();

    }

    /**
     * Slides the panel from -utils.ancho to 0 and fades the backdrop in over 500 ms; the flag
     * makes a repeated call do nothing.
     */
    private void AnimarAbrirMenu() {
        if (!menu_visible) {
            menu_visible = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(vista_menu, "translationX", -utils.ancho, 0);
            animator.setDuration(500);
            animator.start();
            ObjectAnimator animatorFondo = ObjectAnimator.ofFloat(fondo_menu, "alpha", 0, 0.6f);
            animatorFondo.setDuration(500);
            animatorFondo.start();
        }
    }


    /**
     * Runs the reverse animation and removes the menu views 500 ms later, when it ends, so the
     * next open builds a new menu from scratch.
     */
    private void AnimarCerrarMenu() {
        if (menu_visible) {
            menu_visible = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(vista_menu, "translationX", 0, -utils.ancho);
            animator.setDuration(500);
            animator.start();
            ObjectAnimator animatorFondo = ObjectAnimator.ofFloat(fondo_menu, "alpha", 0.6f, 0);
            animatorFondo.setDuration(500);
            animatorFondo.start();
            Handler handler = new Handler();
            handler.postDelayed(() -> alerta_menu.removeAllViews(), 500);
        }
    }

    /**
     * Builds one menu row, icon plus text, and wires it to the action named by accion; an unknown
     * accion yields a row without a listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private LinearLayout CrearBtMenu(String texto, int imagen, String accion) {
        LinearLayout fila = utils.CrearLayoutHorizontal();
        fila.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        fila.setGravity(Gravity.CENTER_VERTICAL);
        ImageView img = utils.CrearImagen(imagen, utils.ancho / 10, utils.ancho / 10);
        img.setColorFilter(getResources().getColor(R.color.tema_claro));
        fila.addView(img);
        fila.addView(utils.CrearHueco(20, 1));

        LinearLayout fila_titulo = utils.CrearLayoutHorizontal();
        fila_titulo.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fila_titulo.setGravity(Gravity.CENTER);
        utils.CrearTextoImageView(fila, texto, utils.ancho / 10, 20);

        switch (accion) {
            case "email" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        OnClickBtEmail();
                        AnimarCerrarMenu();
                    });
            case "compartir" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        OnClickBtCompartir();
                        AnimarCerrarMenu();
                    });
            case "valorar" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        OnClickBtValorar();
                        AnimarCerrarMenu();
                    });
            case "configurar" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        AnimarCerrarMenu();
                        AnimarClose(Inicio);
                        AnimarOpen(Configurar);
                        // juego_activo is set so back from this screen returns to the start
                        // screen.
                        juego_activo = true;
                        layout_vista_activo = Configurar;
                    });
            case "records" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        AnimarCerrarMenu();
                        AnimarClose(Inicio);
                        AnimarOpen(Records_Nivel);
                        juego_activo = true;
                        layout_vista_activo = Records_Nivel;
                    });
            case "info" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        AnimarCerrarMenu();
                        AnimarClose(Inicio);
                        AnimarOpen(Info);
                        juego_activo = true;
                        layout_vista_activo = Info;
                    });
            case "salir" ->
                    fila.setOnClickListener(view -> {
                        crearSonido(R.raw.bloop);
                        // Ends the process directly; finish() comes after the kill.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        finish();
                    });
        }

        return fila;
    }

    // Anima el movimiento de cierre hacia la derecha
    private void AnimarClose(LinearLayout view) {
        // Every screen leaves to the right, from 0 to utils.ancho, and AnimarOpen brings it in
        // from the left; explicit start values let a screen reopen no matter where it was left.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, utils.ancho);
        animator.setDuration(500);
        animator.start();
    }

    // Anima la apertura de una vista desde la izquierda
    private void AnimarOpen(LinearLayout view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -utils.ancho, 0);
        animator.setDuration(500);
        animator.start();
    }

    // Abre la aplicación de correo con campos prellenados
    private void OnClickBtEmail() {
        // Fills an email intent with the game's address, app name as subject and a suggestion text
        // as body.
        String[] para = {getString(R.string.email)};
        String[] cc = {""};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, para);
        emailIntent.putExtra(Intent.EXTRA_CC, cc);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sugerencia));

        startActivity(emailIntent);

    }

    // Permite compartir la app en redes sociales o mensajería
    private void OnClickBtCompartir() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The plataforma string resource decides which store page link is shared.
        if (getString(R.string.plataforma).equals("google")) {
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=lormetor.pescacolores");
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, "https://appgallery.huawei.com/#/app/C103918235");
        }
        startActivity(intent);
    }

    // Redirige a la tienda de aplicaciones para valorar la app
    private void OnClickBtValorar() {
        // centro records whether the store app was found; if not, the store page opens in a
        // browser instead.
        boolean centro = false;
        if (!getString(R.string.plataforma).equals("google")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + getPackageName()));
            // Among the activities that handle the market-scheme intent, the one from the store's
            // own package is launched explicitly with new-task flags.
            for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
                if (info.activityInfo.applicationInfo.packageName.equals("com.huawei.appmarket")) {
                    ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(name);
                    startActivity(intent);
                    centro = true;
                    break;
                }
            }
            if (!centro) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.cloud.huawei.com/marketshare/app/C103918235")));
            }
        } else {
            String id = getPackageName();
            Intent appstoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
            boolean play_store = false;
            List<ResolveInfo> infos = getPackageManager().queryIntentActivities(appstoreIntent, 0);

            for (ResolveInfo info : infos) {
                if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                    ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                    appstoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    appstoreIntent.setComponent(name);
                    startActivity(appstoreIntent);
                    play_store = true;
                }
            }
            if (!play_store) {
                // play store not installed - open from browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        }

    }

    // Abre la página web del juego
    private void OnClickBtWeb() {
        // Opens the web page from the url_web resource in whatever app handles it.
        String url = getString(R.string.url_web);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(url));
        startActivity(myIntent);
    }

    // Mueve un pez en la vista de inicio
    private void moverPez(int num_pez, int distancia, int COD, int color, int pecera, int posInicial, int frame) {
        // One frame of the move between the start row and a carousel, rescheduled every 25 ms for
        // frames 1..10. COD 1 moves the fish toward the centre and grows it by 0.1 per frame, 1.0
        // to 2.0; COD -1 moves it back and shrinks it. Meanwhile the neighbouring images slide in
        // at the sides (COD 1) or out (COD -1).
        cargarMiPecera(pecera);
        int sig_peces;
        int pez_atras = num_pez - 1;
        // Each color has seven images, so neighbours wrap: image 0's previous one is image 6.
        int num_misPeces = 7;
        if (pez_atras < 0) pez_atras = num_misPeces - 1;

        if (COD == -1) { // al centro
            // The side image moves by 0.4 * posFinales[0] per frame. With posFinales[0] = 50 and
            // anchoPez = 150 it goes from 50 to 50 - 200 = -150 on the way out, and from -150 to
            // 50 on the way in.
            miPecera.get(pez_atras).setX(posFinales[0] - (((float) posFinales[0] * 4) / 10 * frame));
        } else {
            miPecera.get(pez_atras).setVisibility(View.VISIBLE);
            miPecera.get(pez_atras).setX((-anchoPez + (((float) posFinales[0] * 4) / 10 * frame)));
        }
        // The centred fish covers distancia in tenths, so it reaches its target on frame 10.
        miPecera.get(num_pez).setX(miPecera.get(num_pez).getX() + ((float) distancia / 10));
        miPecera.get(num_pez).setScaleX(miPecera.get(num_pez).getScaleX() + 0.1f * COD);
        miPecera.get(num_pez).setScaleY(miPecera.get(num_pez).getScaleY() + 0.1f * COD);

        sig_peces = num_pez + 1;
        if (sig_peces > miPecera.size() - 1) sig_peces = 0;

        if (COD == -1) { // al centro
            // The next image uses integer tenths: with ancho 800 and posFinales[2] 600 it moves 20
            // per frame, between 600 and 800.
            miPecera.get(sig_peces).setX((float) posFinales[2] + posFinales[0] * 4 / 10 * frame);
        } else {
            miPecera.get(sig_peces).setVisibility(View.VISIBLE);
            miPecera.get(sig_peces).setX((float) utils.ancho - posFinales[0] * 4 / 10 * frame);
        }
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // The pick is saved on the first frame of a return; the fish's home X identifies which
            // color was open.
            if (COD == -1 & frame == 1) {
                if (posInicial == MainActivity.this.posInicial[0]) {
                    memoria.setPecesElegidos("amarillo", color);
                    pecesElegidos[0] = memoria.getPecesElegidos("amarillo");
                }
                if (posInicial == MainActivity.this.posInicial[1]) {
                    memoria.setPecesElegidos("azul", color);
                    pecesElegidos[1] = memoria.getPecesElegidos("azul");
                }
                if (posInicial == MainActivity.this.posInicial[2]) {
                    memoria.setPecesElegidos("rojo", color);
                    pecesElegidos[2] = memoria.getPecesElegidos("rojo");
                }
                if (posInicial == MainActivity.this.posInicial[3]) {
                    memoria.setPecesElegidos("verde", color);
                    pecesElegidos[3] = memoria.getPecesElegidos("verde");
                }
                if (posInicial == MainActivity.this.posInicial[4]) {
                    memoria.setPecesElegidos("marron", color);
                    pecesElegidos[4] = memoria.getPecesElegidos("marron");
                }
            }
            if (frame < 10) {
                moverPez(num_pez, distancia, COD, color, pecera, posInicial, frame + 1);
            } else {
                // At frame 10, COD 1 hands over to colocarPecesPecera for the carousel layout; COD
                // -1 snaps the fish to its home X, hides the other images of that color and fades
                // the other colors back in.
                if (COD == 1) {
                    colocarPecesPecera(pecera, num_pez);
                } else {
                    miPecera.get(num_pez).setX(posInicial);
                    int aux = 0;
                    for (ImageView img : miPecera) {
                        if (aux != num_pez) {
                            img.setVisibility(View.INVISIBLE);
                        }
                        aux++;
                    }
                    if (posInicial == MainActivity.this.posInicial[0]) {
                        mostrarPeces(1, 0);
                    }
                    if (posInicial == MainActivity.this.posInicial[1]) {
                        mostrarPeces(2, 0);
                    }
                    if (posInicial == MainActivity.this.posInicial[2]) {
                        mostrarPeces(3, 0);
                    }
                    if (posInicial == MainActivity.this.posInicial[3]) {
                        mostrarPeces(4, 0);
                    }
                    if (posInicial == MainActivity.this.posInicial[4]) {
                        mostrarPeces(5, 0);
                    }
                }
            }
        }, 25);
    }

    // Crea un pez interactivo a partir de un drawable
    @SuppressLint("ClickableViewAccessibility")
    private ImageView crearPez(int img, int ancho, int pez, int pecera) {
        // Each start-screen fish gets its own scaled bitmap and a touch listener bound to its
        // color row, pecera 0..4.
        Bitmap BMP = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), img), ancho, ancho, true);
        ImageView view = new ImageView(getApplicationContext());
        view.setImageBitmap(BMP);
        // Distance from the fish's row slot to the carousel centre; for blue with ancho 800 it is
        // 325 - 166 = 159.
        int distancia = posFinales[1] - posInicial[pecera];
        view.setOnTouchListener((v, event) -> {
            RelativeLayout.LayoutParams lParams;
            int X = (int) event.getRawX();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    // Stores the press X minus the view's left margin; the release compares it
                    // with the release X.
                    xDelta = X - lParams.leftMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    // In the row, any release opens this color's carousel with its chosen image
                    // and fades out the other colors; ocultarPeces takes the 1-based color as the
                    // one to keep.
                    if (mostrarPecera) {
                        mostrarPecera = false;
                        int num_pez = pecesElegidos[pecera];
                        int proximo = pecera + 1;
                        moverPez(num_pez, distancia, 1, pez, proximo, posInicial[pecera], 1);
                        ocultarPeces(proximo, 0);
                    } else {
                        // The finger moved more than 10 px left: show the next image, wrapping
                        // from 6 to 0.
                        if (xDelta > X + 10) {
                            pecesElegidos[pecera]++;
                            if (pecesElegidos[pecera] > 6) {
                                pecesElegidos[pecera] = 0;
                            }
                            animarIzda(pecesElegidos[pecera], pecera + 1, 1);
                        }
                        // The finger moved more than 10 px right: show the previous image,
                        // wrapping from 0 to 6.
                        if (xDelta < X - 10) {
                            pecesElegidos[pecera]--;
                            if (pecesElegidos[pecera] < 0) {
                                pecesElegidos[pecera] = 6;
                            }
                            animarDcha(pecesElegidos[pecera], pecera + 1, 1);
                        }
                        // A release within 10 px of the press is a tap: it closes the carousel and
                        // returns the centred image to the row.
                        if (xDelta <= X + 10 & xDelta >= X - 10) {
                            mostrarPecera = true;
                            moverPez(pecesElegidos[pecera], -distancia, -1, pez, pecera + 1, posInicial[pecera], 1);
                        }
                    }
            }
            // Returning true consumes the press, so the view also receives the release that drives
            // everything above.
            return true;
        });

        return view;
    }

    // Carga todos los peces de cada color en la pecera
    private void cargarPeceras() {

        // For yellow, blue, red, green and brown in that order, builds the seven image views of
        // each color at its row slot; only the chosen index stays visible. It appends, so
        // CrearInicio empties the lists first.
        ArrayList<Integer> arrayList = new ArrayList<>();

        arrayList.add(R.drawable.amarillo1);
        arrayList.add(R.drawable.amarillo2);
        arrayList.add(R.drawable.amarillo3);
        arrayList.add(R.drawable.amarillo4);
        arrayList.add(R.drawable.amarillo5);
        arrayList.add(R.drawable.amarillo6);
        arrayList.add(R.drawable.amarillo7);
        int num_pezAmarillo = 0;
        for (int img : arrayList) {
            peceraAmarilla.add(crearPez(img, anchoPez, num_pezAmarillo, 0));
            if (num_pezAmarillo != pecesElegidos[0]) {
                peceraAmarilla.get(num_pezAmarillo).setVisibility(View.INVISIBLE);
            }
            peceraAmarilla.get(num_pezAmarillo).setX(posInicial[0]);
            PecesInicio.addView(peceraAmarilla.get(num_pezAmarillo));
            num_pezAmarillo++;
        }
        arrayList.clear();

        arrayList.add(R.drawable.azul1);
        arrayList.add(R.drawable.azul2);
        arrayList.add(R.drawable.azul3);
        arrayList.add(R.drawable.azul4);
        arrayList.add(R.drawable.azul5);
        arrayList.add(R.drawable.azul6);
        arrayList.add(R.drawable.azul7);
        int num_pezAzul = 0;
        for (int img : arrayList) {
            peceraAzul.add(crearPez(img, anchoPez, num_pezAzul, 1));
            if (num_pezAzul != pecesElegidos[1]) {
                peceraAzul.get(num_pezAzul).setVisibility(View.INVISIBLE);
            }
            peceraAzul.get(num_pezAzul).setX(posInicial[1]);
            PecesInicio.addView(peceraAzul.get(num_pezAzul));
            num_pezAzul++;
        }
        arrayList.clear();

        arrayList.add(R.drawable.rojo1);
        arrayList.add(R.drawable.rojo2);
        arrayList.add(R.drawable.rojo3);
        arrayList.add(R.drawable.rojo4);
        arrayList.add(R.drawable.rojo5);
        arrayList.add(R.drawable.rojo6);
        arrayList.add(R.drawable.rojo7);
        int num_pezRojo = 0;
        for (int img : arrayList) {
            peceraRoja.add(crearPez(img, anchoPez, num_pezRojo, 2));
            if (num_pezRojo != pecesElegidos[2]) {
                peceraRoja.get(num_pezRojo).setVisibility(View.INVISIBLE);
            }
            peceraRoja.get(num_pezRojo).setX(posInicial[2]);
            PecesInicio.addView(peceraRoja.get(num_pezRojo));
            num_pezRojo++;
        }
        arrayList.clear();

        arrayList.add(R.drawable.verde1);
        arrayList.add(R.drawable.verde2);
        arrayList.add(R.drawable.verde3);
        arrayList.add(R.drawable.verde4);
        arrayList.add(R.drawable.verde5);
        arrayList.add(R.drawable.verde6);
        arrayList.add(R.drawable.verde7);
        int num_pezVerde = 0;
        for (int img : arrayList) {
            peceraVerde.add(crearPez(img, anchoPez, num_pezVerde, 3));
            if (num_pezVerde != pecesElegidos[3]) {
                peceraVerde.get(num_pezVerde).setVisibility(View.INVISIBLE);
            }
            peceraVerde.get(num_pezVerde).setX(posInicial[3]);
            PecesInicio.addView(peceraVerde.get(num_pezVerde));
            num_pezVerde++;
        }
        arrayList.clear();

        arrayList.add(R.drawable.marron1);
        arrayList.add(R.drawable.marron2);
        arrayList.add(R.drawable.marron3);
        arrayList.add(R.drawable.marron4);
        arrayList.add(R.drawable.marron5);
        arrayList.add(R.drawable.marron6);
        arrayList.add(R.drawable.marron7);
        int num_pezMarron = 0;
        for (int img : arrayList) {
            peceraMarron.add(crearPez(img, anchoPez, num_pezMarron, 4));
            if (num_pezMarron != pecesElegidos[4]) {
                peceraMarron.get(num_pezMarron).setVisibility(View.INVISIBLE);
            }
            peceraMarron.get(num_pezMarron).setX(posInicial[4]);
            PecesInicio.addView(peceraMarron.get(num_pezMarron));
            num_pezMarron++;
        }
        arrayList.clear();

    }
    // Anima el movimiento de peces hacia la izquierda desde la pecera principal
    private void animarIzda(int num_pez, int pecera, int frame) {
        // One of ten 25 ms frames of a left swipe. The old centre image shrinks toward the left
        // slot, the one before it slides off, the new centre image grows as it moves in, and the
        // following image enters from the right at half alpha; all four are disabled until
        // colocarPecesPecera settles the layout.
        cargarMiPecera(pecera);
        int sig_pez;
        int pez_atras = num_pez - 1;
        if (pez_atras < 0) pez_atras = miPecera.size() - 1;
        miPecera.get(pez_atras).setVisibility(View.VISIBLE);
        miPecera.get(pez_atras).setEnabled(false);
        // With posFinales[0] = 50 the outgoing centre image goes from 7 * 50 - 30 = 320 on frame 1
        // to 50 on frame 10, while its scale falls from 2.0 to 1.0.
        miPecera.get(pez_atras).setX(posFinales[0] * 7 - (((float) posFinales[0] * 6) / 10 * frame));
        miPecera.get(pez_atras).setScaleX(miPecera.get(pez_atras).getScaleX() - 0.1f);
        miPecera.get(pez_atras).setScaleY(miPecera.get(pez_atras).getScaleY() - 0.1f);
        miPecera.get(pez_atras).setAlpha(miPecera.get(pez_atras).getAlpha() - 0.05f);

        pez_atras--;
        if (pez_atras < 0) pez_atras = miPecera.size() - 1;
        miPecera.get(pez_atras).setVisibility(View.VISIBLE);
        miPecera.get(pez_atras).setEnabled(false);
        miPecera.get(pez_atras).setX(miPecera.get(pez_atras).getX() - ((float) posFinales[0] * 6) / 10);

        miPecera.get(num_pez).setVisibility(View.VISIBLE);
        miPecera.get(num_pez).setEnabled(false);
        miPecera.get(num_pez).setX(miPecera.get(num_pez).getX() - ((float) posFinales[0] * 5) / 10);
        miPecera.get(num_pez).setScaleX((miPecera.get(num_pez).getScaleX() + 0.1f));
        miPecera.get(num_pez).setScaleY((miPecera.get(num_pez).getScaleY() + 0.1f));
        miPecera.get(num_pez).setAlpha(miPecera.get(num_pez).getAlpha() + 0.05f);

        sig_pez = num_pez + 1;
        if (sig_pez > miPecera.size() - 1) sig_pez = 0;
        miPecera.get(sig_pez).setVisibility(View.VISIBLE);
        miPecera.get(sig_pez).setEnabled(false);
        // The incoming right image moves from utils.ancho toward the right slot by integer tenths
        // of 4 * posFinales[0] per frame.
        miPecera.get(sig_pez).setX((float) utils.ancho - posFinales[0] * 4 / 10 * frame);
        miPecera.get(sig_pez).setAlpha(0.5f);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (frame < 10) {
                animarIzda(num_pez, pecera, frame + 1);
            } else {
                colocarPecesPecera(pecera, num_pez);
            }
        }, 25);
    }

    // Anima el movimiento de peces hacia la derecha desde la pecera principal
    private void animarDcha(int num_pez, int pecera, int frame) {
        // One of ten 25 ms frames of a right swipe: the new previous image enters from -anchoPez
        // to the left slot, the new centre grows as it moves right into place, the old centre
        // shrinks toward the right slot and the image after it slides off to the right. All are
        // disabled until colocarPecesPecera runs.
        cargarMiPecera(pecera);
        int pez_atras = num_pez - 1;
        if (pez_atras < 0) pez_atras = miPecera.size() - 1;
        miPecera.get(pez_atras).setVisibility(View.VISIBLE);
        miPecera.get(pez_atras).setEnabled(false);
        // From -anchoPez it gains 0.4 * posFinales[0] per frame; with 150 and 50 it ends at 50,
        // the left slot.
        miPecera.get(pez_atras).setX(-anchoPez + ((float) posFinales[0] * 4) / 10 * frame);
        miPecera.get(pez_atras).setAlpha(0.5f);

        miPecera.get(num_pez).setVisibility(View.VISIBLE);
        miPecera.get(num_pez).setEnabled(false);
        miPecera.get(num_pez).setX((miPecera.get(num_pez).getX()) + ((float) posFinales[0] * 5) / 10);
        miPecera.get(num_pez).setScaleX(miPecera.get(num_pez).getScaleX() + 0.1f);
        miPecera.get(num_pez).setScaleY(miPecera.get(num_pez).getScaleY() + 0.1f);
        miPecera.get(num_pez).setAlpha(miPecera.get(num_pez).getAlpha() + 0.05f);

        int sig_pez = num_pez + 1;
        if (sig_pez > miPecera.size() - 1) sig_pez = 0;
        miPecera.get(sig_pez).setVisibility(View.VISIBLE);
        miPecera.get(sig_pez).setEnabled(false);
        miPecera.get(sig_pez).setX((posFinales[1]) + (((float) posFinales[0] * 5) / 10 * frame));
        miPecera.get(sig_pez).setScaleX(miPecera.get(sig_pez).getScaleX() - 0.1f);
        miPecera.get(sig_pez).setScaleY(miPecera.get(sig_pez).getScaleY() - 0.1f);
        miPecera.get(sig_pez).setAlpha(miPecera.get(sig_pez).getAlpha() - 0.05f);

        sig_pez = sig_pez + 1;
        if (sig_pez > miPecera.size() - 1) sig_pez = 0;
        miPecera.get(sig_pez).setVisibility(View.VISIBLE);
        miPecera.get(sig_pez).setEnabled(false);
        miPecera.get(sig_pez).setX(miPecera.get(sig_pez).getX() + ((float) posFinales[0] * 6) / 10);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (frame < 10) {
                animarDcha(num_pez, pecera, frame + 1);
            } else {
                colocarPecesPecera(pecera, num_pez);
            }
        }, 25);
    }

    // Ocultar peces antiguos
    private void ocultarPeces(int excepto, int frame) {

        // Fades the chosen fish of every color except excepto (1-based) by 0.1 per 25 ms frame for
        // frames 0..9, then hides them on frame 10.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (frame < 10) {
                if (excepto != 1)
                    peceraAmarilla.get(pecesElegidos[0]).setAlpha(peceraAmarilla.get(pecesElegidos[0]).getAlpha() - 0.1f);
                if (excepto != 2)
                    peceraAzul.get(pecesElegidos[1]).setAlpha(peceraAzul.get(pecesElegidos[1]).getAlpha() - 0.1f);
                if (excepto != 3)
                    peceraRoja.get(pecesElegidos[2]).setAlpha(peceraRoja.get(pecesElegidos[2]).getAlpha() - 0.1f);
                if (excepto != 4)
                    peceraVerde.get(pecesElegidos[3]).setAlpha(peceraVerde.get(pecesElegidos[3]).getAlpha() - 0.1f);
                if (excepto != 5)
                    peceraMarron.get(pecesElegidos[4]).setAlpha(peceraMarron.get(pecesElegidos[4]).getAlpha() - 0.1f);
                ocultarPeces(excepto, frame + 1);
            } else {
                if (excepto != 1) peceraAmarilla.get(pecesElegidos[0]).setVisibility(View.INVISIBLE);
                if (excepto != 2) peceraAzul.get(pecesElegidos[1]).setVisibility(View.INVISIBLE);
                if (excepto != 3) peceraRoja.get(pecesElegidos[2]).setVisibility(View.INVISIBLE);
                if (excepto != 4) peceraVerde.get(pecesElegidos[3]).setVisibility(View.INVISIBLE);
                if (excepto != 5) peceraMarron.get(pecesElegidos[4]).setVisibility(View.INVISIBLE);
            }

        }, 25);

    }

    // Mostrar nuevos peces
    private void mostrarPeces(int excepto, int frame) {

        // Frame 0 makes all five chosen fish visible; frames 0..9 then raise alpha by 0.1 for
        // every color except excepto, which kept its alpha while its carousel was open.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (frame == 0) {
                peceraAmarilla.get(pecesElegidos[0]).setVisibility(View.VISIBLE);
                peceraAzul.get(pecesElegidos[1]).setVisibility(View.VISIBLE);
                peceraRoja.get(pecesElegidos[2]).setVisibility(View.VISIBLE);
                peceraVerde.get(pecesElegidos[3]).setVisibility(View.VISIBLE);
                peceraMarron.get(pecesElegidos[4]).setVisibility(View.VISIBLE);
            }
            if (frame < 10) {
                if (excepto != 1)
                    peceraAmarilla.get(pecesElegidos[0]).setAlpha(peceraAmarilla.get(pecesElegidos[0]).getAlpha() + 0.1f);
                if (excepto != 2)
                    peceraAzul.get(pecesElegidos[1]).setAlpha(peceraAzul.get(pecesElegidos[1]).getAlpha() + 0.1f);
                if (excepto != 3)
                    peceraRoja.get(pecesElegidos[2]).setAlpha(peceraRoja.get(pecesElegidos[2]).getAlpha() + 0.1f);
                if (excepto != 4)
                    peceraVerde.get(pecesElegidos[3]).setAlpha(peceraVerde.get(pecesElegidos[3]).getAlpha() + 0.1f);
                if (excepto != 5)
                    peceraMarron.get(pecesElegidos[4]).setAlpha(peceraMarron.get(pecesElegidos[4]).getAlpha() + 0.1f);
                mostrarPeces(excepto, frame + 1);
            }
        }, 25);

    }

    // Coloca los peces en la pecera
    private void colocarPecesPecera(int pecera, int num_pez) {
        // Final carousel layout: all seven images are hidden, reset to scale 1 and disabled, then
        // the previous image goes to the left slot, num_pez to the centre at double size and the
        // next image to the right slot. Only the centre image is enabled, so only it gets the
        // touch listener's events.
        cargarMiPecera(pecera);
        int sig_pez;
        int pez_atras;

        for (int i = 0; i < miPecera.size(); i++) {
            miPecera.get(i).setVisibility(View.INVISIBLE);
            miPecera.get(i).setScaleX(1.0f);
            miPecera.get(i).setScaleY(1.0f);
            miPecera.get(i).setEnabled(false);
        }

        pez_atras = num_pez - 1;
        if (pez_atras < 0) pez_atras = miPecera.size() - 1;
        miPecera.get(pez_atras).setVisibility(View.VISIBLE);
        miPecera.get(pez_atras).setX(posFinales[0]);
        miPecera.get(pez_atras).setAlpha(0.5f);

        miPecera.get(num_pez).setVisibility(View.VISIBLE);
        miPecera.get(num_pez).setX(posFinales[1]);
        miPecera.get(num_pez).setEnabled(true);
        miPecera.get(num_pez).setScaleX(2.0f);
        miPecera.get(num_pez).setScaleY(2.0f);
        miPecera.get(num_pez).setAlpha(1.0f);

        sig_pez = num_pez + 1;
        if (sig_pez > miPecera.size() - 1) sig_pez = 0;
        miPecera.get(sig_pez).setVisibility(View.VISIBLE);
        miPecera.get(sig_pez).setX(posFinales[2]);
        miPecera.get(sig_pez).setAlpha(0.5f);

    }

    // Sortea los peces elegidos de cada color y los guarda en la memoria
    private void cargarPecesElegidos() {
        // Writes a fresh random pick for each color to memoria, then reads all five back into
        // pecesElegidos, index 0 yellow to 4 brown.
        memoria.setPecesElegidos("amarillo", sortearPez());
        memoria.setPecesElegidos("azul", sortearPez());
        memoria.setPecesElegidos("rojo", sortearPez());
        memoria.setPecesElegidos("verde", sortearPez());
        memoria.setPecesElegidos("marron", sortearPez());

        pecesElegidos[0] = memoria.getPecesElegidos("amarillo");
        pecesElegidos[1] = memoria.getPecesElegidos("azul");
        pecesElegidos[2] = memoria.getPecesElegidos("rojo");
        pecesElegidos[3] = memoria.getPecesElegidos("verde");
        pecesElegidos[4] = memoria.getPecesElegidos("marron");
    }

    // Establece las posiciones iniciales horizontales de los peces en la vista
    private void cargarPosicionesInicialesPeces(int separacion, int anchoPez) {
        // With separacion 8 and anchoPez 150 (ancho 800) the five slots are 8, 166, 325, 482 and
        // 640; the middle slot is centred like posFinales[1].
        posInicial[0] = separacion;
        posInicial[1] = separacion * 2 + anchoPez;
        posInicial[2] = (utils.ancho / 2) - (anchoPez / 2);
        posInicial[3] = separacion * 4 + anchoPez * 3;
        posInicial[4] = separacion * 5 + anchoPez * 4;
    }

    // Carga todos los peces de un color en la lista "miPecera"
    private void cargarMiPecera(int pecera) {
        // pecera is 1-based, 1 yellow to 5 brown; any other value leaves miPecera empty.
        miPecera.clear();
        for (int i = 0; i < 7; i++) {
            switch (pecera) {
                case 1 -> miPecera.add(peceraAmarilla.get(i));
                case 2 -> miPecera.add(peceraAzul.get(i));
                case 3 -> miPecera.add(peceraRoja.get(i));
                case 4 -> miPecera.add(peceraVerde.get(i));
                case 5 -> miPecera.add(peceraMarron.get(i));
            }
        }
    }

    // Sortea un número aleatorio que representa el tipo de pez a mostrar
    private int sortearPez() {
        Random aleatorio = new Random();
        // nextInt(70) gives 0..69: values 0..10 map to 0, each following band of ten maps to 1..5,
        // and 61..69 map to 6.
        int num_rand = aleatorio.nextInt(70);

        // Reparte el número sorteado en siete tramos
        if (num_rand <= 10) {
            num_rand = 0;
        }
        if (num_rand > 10 & num_rand <= 20) {
            num_rand = 1;
        }
        if (num_rand > 20 & num_rand <= 30) {
            num_rand = 2;
        }
        if (num_rand > 30 & num_rand <= 40) {
            num_rand = 3;
        }
        if (num_rand > 40 & num_rand <= 50) {
            num_rand = 4;
        }
        if (num_rand > 50 & num_rand <= 60) {
            num_rand = 5;
        }
        if (num_rand > 60) {
            num_rand = 6;
        }

        return num_rand;
    }

    // Crea la pecera: una matriz de peces con colores aleatorios y animaciones de entrada
    private void crearPecera() {
        // Creates the 64 grid fish with random colors 1..5. Id i is both the grid cell and the key
        // every later step uses with findViewById.
        Pez nuevoPez;
        int colorAleatorio;
        for (int i = 0; i < numPecesPecera; i++) {

            colorAleatorio = sortearColor();
            nuevoPez = new Pez(this, bitmapJuego.get(colorAleatorio), colorAleatorio);
            // Row i / 8 fixes Y now; the column position is reached by the slide-in below.
            nuevoPez.setY(margenYPecera + ((i / 8) * utils.anchoPez));
            nuevoPez.setId(i);
            Pez pezPulsado = nuevoPez;
            // Tapping a fish starts a new group: it clears the previous nets, flood-fills from
            // this cell, enables the helps and drops any selected help. It vibrates for 200 ms
            // when vibration is on.
            pezPulsado.setOnClickListener(v -> {
                if (memoria.getVibracion()) vibrator.vibrate(200);
                int color_anterior = colorPezActivo;
                colorPezActivo = pezPulsado.getColor();
                // Header recoloring is offered only while color changes remain; the previous
                // color's header fish returns to normal size first.
                if (contadores.get(6) > 0) {

                    if (color_anterior > 0) {
                        CabeceraPeces.get(color_anterior - 1).setScaleX(1.0f);
                        CabeceraPeces.get(color_anterior - 1).setScaleY(1.0f);
                    }

                    activarCabecera();

                }
                quitarRedes();
                PecesRed.clear();
                ponerRed(pezPulsado.getId());
                activarAyuda();

                // Si había una ayuda seleccionada
                if (ayudaActiva >= 0) {
                    Ayudas.get(ayudaActiva).setAlpha(1f);
                }
                ayudaActiva = -1;

            });
            juego_layout.addView(nuevoPez);

            // Columns 0..3 enter from the left edge and 4..7 from the right, starting one eighth
            // of a fish inside.
            if (i % 8 < 4) {
                nuevoPez.setX(-utils.anchoPez);
                nuevoPez.setX(nuevoPez.getX() + utils.anchoPez / 8);
                nuevoPez.moverXDerecha(nuevoPez, utils.anchoPez);
            } else {
                nuevoPez.setX(utils.ancho);
                nuevoPez.setX(nuevoPez.getX() - utils.anchoPez / 8);
                nuevoPez.moverXIzquierda(nuevoPez, utils.anchoPez);
            }

        }
    }

    //Detecta las capturas de peces, animación de capturas y reposición de peces
    @SuppressLint("ClickableViewAccessibility")
    private void ponerRed(int idPez) {
        // Recursive flood fill from cell idPez: marks the fish, lays a net view over it, then
        // recurses into the left, right, lower and upper neighbours that share its color and have
        // no net. A call that recursed into no neighbour refreshes the preview and line count;
        // every marked cell is followed by such a call, so the last one runs after the group is
        // complete and shows the full size.
        contadorPecesRedada++;

        // The fish is found by id, which the grid code keeps equal to its current cell.
        Pez pez = findViewById(idPez);
        pez.setRed(true);
        PecesRed.add(pez);
        ImageView nuevaRed = new ImageView(getApplicationContext());
        nuevaRed.setImageBitmap(bitmapJuego.get(0));
        nuevaRed.setColorFilter(Color.WHITE);

        // Net id = fish id + 100, so quitarRedes can find the fish by subtracting 100.
        nuevaRed.setId(idPez + 100);
        // Cell position: id 19 is row 2, column 3, so with anchoPez 100 and margenYPecera 400 the
        // net sits at X 300, Y 600.
        nuevaRed.setX((idPez % 8) * utils.anchoPez);
        nuevaRed.setY(margenYPecera + (idPez / 8) * utils.anchoPez);
        // Redada
        nuevaRed.setOnClickListener(v -> {

            // Verifica si hay movimientos disponibles
            if (contadores.get(0) > 0) {

                // The catch runs only while nets remain. multiplicador stays 1 unless a help is
                // selected; a selected help is used up: removed from the layout and from Ayudas.
                int multiplicador = 1;
                // Si había una ayuda seleccionada
                if (ayudaActiva != -1) {
                    multiplicador = Ayudas.get(ayudaActiva).getMultiplicador();
                    juego_layout.removeView(Ayudas.get(ayudaActiva));
                    Ayudas.remove(Ayudas.get(ayudaActiva));
                    // Helps after the removed one slide left to the slots of their new indexes.
                    for (int i = ayudaActiva; i < Ayudas.size(); i++) moverAyudaIzda(Ayudas.get(i));
                    ayudaActiva = -1;
                }

                // Si había un pez seleccionado
                if (colorPezActivo > 0) {
                    // The header net and the active color's shrunken header fish are reset because
                    // the group is about to be caught.
                    redCabecera.setVisibility(View.INVISIBLE);
                    CabeceraPeces.get(colorPezActivo - 1).setScaleX(1.0f);
                    CabeceraPeces.get(colorPezActivo - 1).setScaleY(1.0f);
                    desActivarCabecera();
                }

                // Multiplier helps go back to disabled until the next fish tap, and the capture
                // preview is hidden.
                desActivarAyuda();
                actualizarContadorCapturas(1, 0);
                // The color target drops by group size times multiplier; a 12-fish group with a
                // star (2) lowers it by 24 and adds 24 to contadorPecesTotal.
                actualizarContador(colorPezActivo, contadorPecesRedada * multiplicador);
                contadorPecesTotal += contadorPecesRedada * multiplicador;
                // A net covering k full lines charges 1 - k nets, so k = 1 is free and k = 2 gives
                // one net back, and it adds one color change; without a line the catch costs one
                // net.
                if (linea) {
                    actualizarContador(0, 1 - contadorRedesSuma);
                    actualizarContador(6, -1);
                    BitmapContadores.get(17).setVisibility(View.INVISIBLE);
                    BitmapContadores.get(18).setVisibility(View.INVISIBLE);
                } else {
                    actualizarContador(0, 1);
                }
                // While fewer than six helps exist, groups of 10..14 fish earn a star (x2), 15..19
                // a shell (x3) and 20 or more a seahorse (x4).
                if (Ayudas.size() < 6) {
                    if (contadorPecesRedada > 9) {
                        if (contadorPecesRedada < 15) crearAyuda(bitmapJuego.get(7), 2, false);
                        else if (contadorPecesRedada < 20) crearAyuda(bitmapJuego.get(8), 3, false);
                        else crearAyuda(bitmapJuego.get(9), 4, false);
                    }
                }
                // After the starting dolphin contadorDelfines is 1, so a dolphin arrives when the
                // total reaches 50, then 100, and so on; a jump past several steps is caught up
                // one dolphin per later catch.
                if (Ayudas.size() < 6) {
                    if (contadorPecesTotal / 50 >= contadorDelfines) {
                        crearAyuda(bitmapJuego.get(6), 1, true);
                        contadorDelfines++;
                    }
                }
                // quitarRedes resets contadorPecesRedada, so every use of the group size above has
                // to come before it.
                quitarRedes();

                float px;
                // Anima los peces capturados hacia su contador
                for (int i = 0; i < PecesRed.size(); i++) {

                    // Each caught fish gets a temporary fish image and net image at its cell;
                    // animarCaptura flies them toward the header slot of the caught color and then
                    // removes them.
                    ImageView pezTemp = new ImageView(getApplicationContext());
                    pezTemp.setImageBitmap(bitmapJuego.get(colorPezActivo));
                    pezTemp.setX((PecesRed.get(i).getId() % 8) * utils.anchoPez);
                    pezTemp.setY(margenYPecera + (PecesRed.get(i).getId() / 8) * utils.anchoPez);
                    juego_layout.addView(pezTemp);

                    ImageView redTemp = new ImageView(getApplicationContext());
                    redTemp.setImageBitmap(bitmapJuego.get(0));
                    redTemp.setX((PecesRed.get(i).getId() % 8) * utils.anchoPez);
                    redTemp.setY(margenYPecera + (PecesRed.get(i).getId() / 8) * utils.anchoPez);
                    juego_layout.addView(redTemp);

                    // px is the fish X minus the header slot X plus a quarter fish. Column 3 (X
                    // 300) caught as color 3, whose slot is 348 with sep 16, gives px = 300 - 348
                    // + 25 = -23; py lifts it to a quarter fish above the top.
                    float py = pezTemp.getY() - utils.anchoPez / 4f;
                    int sep = (utils.ancho - (utils.anchoRed * 2) - (utils.anchoPez * 5)) / 6;
                    px = pezTemp.getX() - (utils.anchoRed + (utils.anchoPez * (colorPezActivo - 1)) + (sep * colorPezActivo)) + utils.anchoPez / 4f;
                    animarCaptura(px, py, 0, pezTemp, redTemp);

                }
                // Reset only after the loop above, which needs the color for the images and slot
                // positions.
                colorPezActivo = 0;

                // Elimina las redes del mar y coloca nuevos peces con la caída anterior
                Pez pez2;
                for (int i = 0; i < PecesRed.size(); i++) {

                    // celda is the caught fish's cell, and follows it as it sinks.
                    int celda = PecesRed.get(i).getId();

                    // Color 0 matches no real fish, so the hidden fish can never join a flood fill
                    // while it is moved.
                    PecesRed.get(i).setColor(null, 0);
                    PecesRed.get(i).setVisibility(View.INVISIBLE);

                    // Fish below the hole move up one row and take the hole's id, while the caught
                    // fish's id walks down to the bottom row, ids 56..63. A hole at 19 pulls up
                    // 27, 35, 43, 51 and 59 and ends at 59.
                    while (celda < 56) {
                        // Mueve los peces
                        pez2 = findViewById(celda + 8);
                        pez2.setId(celda);
                        pez2.setY(pez2.getY() - utils.anchoPez / 8);
                        pez2.moverYArriba(pez2, utils.anchoPez, margenYPecera);
                        PecesRed.get(i).setId(celda + 8);
                        celda = PecesRed.get(i).getId();
                    }
                    // Peces laterales derecha e izquierda
                    celda = PecesRed.get(i).getId();
                    // In the bottom row the hole is pushed to the nearer edge: for columns 0..3
                    // the fish to its left shift right, for 4..7 those to its right shift left. In
                    // the example, 58, 57 and 56 shift right and the hole ends at 56, where
                    // reponerPez slides a new fish in from the left.
                    if (celda % 8 < 4) {
                        while (celda % 8 > 0) {
                            pez2 = findViewById(celda - 1);
                            pez2.setId(celda);
                            pez2.setX(pez2.getX() + utils.anchoPez / 8);
                            pez2.moverXDerecha(pez2, utils.anchoPez);
                            PecesRed.get(i).setId(celda - 1);
                            celda = PecesRed.get(i).getId();
                        }

                    } else {
                        while (celda % 8 < 7) {
                            pez2 = findViewById(celda + 1);
                            pez2.setId(celda);
                            pez2.setX(pez2.getX() - utils.anchoPez / 8);
                            pez2.moverXIzquierda(pez2, utils.anchoPez);
                            pez2.setY(pez2.getY() - utils.anchoPez / 8);
                            pez2.moverYArriba(pez2, utils.anchoPez, margenYPecera);
                            PecesRed.get(i).setId(celda + 1);
                            celda = PecesRed.get(i).getId();
                        }
                    }

                    // The caught fish itself becomes the new fish at the freed edge cell.
                    reponerPez(PecesRed.get(i));
                }
                PecesRed.clear();

                // Comprueba si se ha finalizado el nivel
                boolean salir1 = contadores.get(1) <= 0;
                boolean salir2 = contadores.get(2) <= 0;
                boolean salir3 = contadores.get(3) <= 0;
                boolean salir4 = contadores.get(4) <= 0;
                boolean salir5 = contadores.get(5) <= 0;
                // The level is won when all five color targets are at or below zero; otherwise it
                // is lost once nets drop below one. The win test comes first, so a last net that
                // meets every target still wins.
                if (salir1 & salir2 & salir3 & salir4 & salir5) {
                    crearFin(true);
                } else if (contadores.get(0) < 1) {
                    crearFin(false);
                }
            }

        });
        // The net is added after the fish, so it draws above it and receives the tap.
        juego_layout.addView(nuevaRed);
        Redes.add(nuevaRed);
        pez.aniEscalarPezIn(pez, utils.anchoPez, 0);

        // Left neighbour, same row when id / 8 matches. For id 8 the index 7 is in row 0 and is
        // skipped; for id 0 the index -1 passes the row test, since -1 / 8 is 0 in Java, and is
        // stopped by the bounds test.
        int ind = idPez - 1;

        boolean cambio = true;
        boolean mismaLinea = (idPez / 8) == ind / 8;
        boolean dentroPecera = ind >= 0;
        Pez pez2;
        boolean igual;
        if (mismaLinea & dentroPecera) {
            pez2 = findViewById(ind);
            igual = pez2.getColor() == pez.getColor();
            if (!pez2.getRed() & igual) {
                ponerRed(ind);
                cambio = false;
            }
        }

        // Right neighbour; for id 7 the index 8 is in the next row and is skipped.
        ind = idPez + 1;
        mismaLinea = (idPez / 8) == ind / 8;
        dentroPecera = ind < numPecesPecera;
        if (mismaLinea & dentroPecera) {
            pez2 = findViewById(ind);
            igual = pez2.getColor() == pez.getColor();
            if (!pez2.getRed() & igual) {
                ponerRed(ind);
                cambio = false;
            }
        }

        // Lower neighbour: the column always matches, so only the upper bound of 64 decides.
        ind = idPez + 8;
        mismaLinea = (idPez % 8) == ind % 8;
        dentroPecera = ind < numPecesPecera;
        if (mismaLinea & dentroPecera) {
            pez2 = findViewById(ind);
            igual = pez2.getColor() == pez.getColor();
            if (!pez2.getRed() & igual) {
                ponerRed(ind);
                cambio = false;
            }
        }

        // Cell above. A negative index is rejected by the dentroPecera check.
        ind = idPez - 8;
        mismaLinea = (idPez % 8) == ind % 8;
        dentroPecera = ind >= 0;
        if (mismaLinea & dentroPecera) {
            pez2 = findViewById(ind);
            igual = pez2.getColor() == pez.getColor();
            if (!pez2.getRed() & igual) {
                ponerRed(ind);
                cambio = false;
            }
        }

        // Actualiza los contadores de capturas
        if (cambio) {
            // Shows the running group size over the color's header slot and recounts full lines;
            // contadorRedesSuma is zeroed first because comprobarLinea only adds to it.
            actualizarContadorCapturas(colorPezActivo, contadorPecesRedada);
            this.contadorRedesSuma = 0;
            comprobarLinea();
        }
    }

    // Quita las redes vistas al usuario
    private void quitarRedes() {
        // Resets the group size and, for each net, removes its view and clears the flag on the
        // fish whose id is the net id minus 100, which needs the fish ids to be unchanged since
        // the nets were placed.
        contadorPecesRedada = 0;
        for (int i = 0; i < Redes.size(); i++) {
            int id = Redes.get(i).getId();
            ImageView quitaRed = findViewById(id);
            juego_layout.removeView(quitaRed);
            Pez pez = findViewById(id - 100);
            pez.setRed(false);
        }
        Redes.clear();
    }

    // Coloca nuevos peces en lugar de los capturados
    private void reponerPez(Pez pez) {
        // The refilled fish already holds the free edge cell as its id; it gets a new random color
        // and slides in at its row from the left for columns 0..3 or from the right for 4..7.
        int id = pez.getId();
        int colorAleatorio = sortearColor();
        pez.setColor(bitmapJuego.get(colorAleatorio), colorAleatorio);
        pez.setRed(false);
        pez.setX(-utils.anchoPez);
        pez.setY(margenYPecera + ((id / 8) * utils.anchoPez));
        pez.setVisibility(View.VISIBLE);
        if (id % 8 < 4) {
            pez.setX(pez.getX() + utils.anchoPez / 8);
            pez.moverXDerecha(pez, utils.anchoPez);
        } else {
            pez.setX(utils.ancho);
            pez.setX(pez.getX() - utils.anchoPez / 8);
            pez.moverXIzquierda(pez, utils.anchoPez);
        }
    }

    // Comprueba si se ha completado una linea de peces
    private void comprobarLinea() {

        // Counts columns, then rows, whose eight fish all have nets; each full line adds to
        // contadorRedesSuma and sets linea. A scan stops at the first fish without a net by
        // jumping the index to 8.
        this.linea = false;
        // Vertical
        for (int i = 0; i < 8; i++) {
            int y = 0;
            while (y < 8) {
                // Column i holds ids i, i + 8, ..., i + 56.
                if (((Pez) findViewById(i + 8 * y)).getRed()) {
                    y++;
                    if (y == 8) {
                        this.contadorRedesSuma++;
                        this.linea = true;
                    }
                } else {
                    y = 8;
                }
            }
        }

        // Horizontal
        for (int i = 0; i < numPecesPecera; i += 8) {
            int x = 0;
            while (x < 8) {
                // The row starting at id i holds ids i..i + 7.
                if (((Pez) findViewById(i + x)).getRed()) {
                    x++;
                    if (x == 8) {
                        this.contadorRedesSuma++;
                        this.linea = true;
                    }
                } else {
                    x = 8;
                }
            }
        }

        // Muestra u oculta el premio por línea
        if (linea) {
            // Index 17 shows the number of full lines and index 18 a fixed 1.
            BitmapContadores.get(17).setImageBitmap(bitmapNumerosRed.get(contadorRedesSuma));
            BitmapContadores.get(18).setImageBitmap(bitmapNumerosRed.get(1));
            BitmapContadores.get(17).setVisibility(View.VISIBLE);
            BitmapContadores.get(18).setVisibility(View.VISIBLE);
        } else {
            BitmapContadores.get(17).setVisibility(View.INVISIBLE);
            BitmapContadores.get(18).setVisibility(View.INVISIBLE);
        }

    }

    // Animación de una captura de peces
    private void animarCaptura(float lado, float arriba, int frame, ImageView pezTemp, ImageView redTemp) {
        // One of 21 frames 25 ms apart: the fish moves a twentieth of its offsets toward the
        // header, shrinks by 0.02 and fades by 0.03 per frame, and the net copy follows it; both
        // views are removed after the last frame.
        pezTemp.setX(pezTemp.getX() - lado / 20);
        pezTemp.setY(pezTemp.getY() - (arriba / 20));
        pezTemp.setScaleX(pezTemp.getScaleX() - 0.02f);
        pezTemp.setScaleY(pezTemp.getScaleY() - 0.02f);
        pezTemp.setAlpha(pezTemp.getAlpha() - 0.03f);
        redTemp.setX(pezTemp.getX());
        redTemp.setY(pezTemp.getY());
        redTemp.setScaleX(redTemp.getScaleX() - 0.02f);
        redTemp.setScaleY(redTemp.getScaleY() - 0.02f);
        redTemp.setAlpha(redTemp.getAlpha() - 0.03f);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (frame < 20) {
                animarCaptura(lado, arriba, frame + 1, pezTemp, redTemp);
            } else {
                juego_layout.removeView(pezTemp);
                juego_layout.removeView(redTemp);
            }
        }, 25);
    }

    // Crea los iconos de selección de color en la parte superior del juego
    private void crearCabecera() {

        // Gap between header slots: five fish and two bands of anchoRed share the width with six
        // gaps. With ancho 800, anchoRed 100 and anchoPez 100 it is (800 - 200 - 500) / 6 = 16.
        int sep = (utils.ancho - (utils.anchoRed * 2) - (utils.anchoPez * 5)) / 6;
        for (int i = 1; i < 6; i++) {

            Pez nuevoPez = new Pez(this, bitmapJuego.get(i), i);
            // Slot X for color i: with the values above, i = 1 gives 116 and i = 3 gives 100 + 200
            // + 48 = 348.
            nuevoPez.setX(utils.anchoRed + (utils.anchoPez * (i - 1)) + (sep * i));
            // Acts only while a group is netted, the tapped color differs and changes remain: it
            // spends one change, recolors every netted fish, then clears the nets and 30 ms later
            // refills from the group's first cell with the new color, which can grow the group.
            nuevoPez.setOnClickListener(v -> {
                // Se selecciona un nuevo color y hay redada
                if ((colorPezActivo != nuevoPez.getColor()) & (colorPezActivo > 0) & (contadores.get(6) > 0)) {
                    // Verifica si hay cambios disponibles
                    if (contadores.get(6) > 0) {
                        redCabecera.setVisibility(View.INVISIBLE);
                        CabeceraPeces.get(colorPezActivo - 1).setScaleX(1.0f);
                        CabeceraPeces.get(colorPezActivo - 1).setScaleY(1.0f);
                    }
                    actualizarContador(6, 1);

                    for (int j = 0; j < PecesRed.size(); j++)
                        PecesRed.get(j).setColor(bitmapJuego.get(nuevoPez.getColor()), nuevoPez.getColor());
                    colorPezActivo = PecesRed.get(0).getColor();

                    if (contadores.get(6) > 0) {
                        activarCabecera();
                    } else {
                        desActivarCabecera();
                    }

                    // The first cell is saved before quitarRedes and clear empty the group.
                    int idPrimeraRed = PecesRed.get(0).getId();
                    quitarRedes();
                    PecesRed.clear();

                    // Si había una ayuda seleccionada
                    if (ayudaActiva >= 0) {
                        Ayudas.get(ayudaActiva).setAlpha(1f);
                        ayudaActiva = -1;
                    }

                    Handler handler = new Handler();
                    handler.postDelayed(() -> ponerRed(idPrimeraRed), 30);

                }
            });
            juego_layout.addView(nuevoPez);
            CabeceraPeces.add(nuevoPez);

            // Añade red
            redCabecera = new ImageView(getApplicationContext());
            redCabecera.setImageBitmap(bitmapJuego.get(0));
            redCabecera.setVisibility(View.INVISIBLE);
            juego_layout.addView(redCabecera);
        }

        // Net icon at the top left and color-change icon at the top right, at utils.ancho -
        // utils.anchoRed; their counters are placed against these in crearContadores.
        ImageView redImagen = utils.CrearImagen(R.drawable.red, utils.anchoRed, utils.anchoRed);
        redImagen.setColorFilter(Color.WHITE);
        juego_layout.addView(redImagen);

        ImageView cambioImagen = new ImageView(getApplicationContext());
        cambioImagen.setImageBitmap(utils.CrearBitmap(R.drawable.cambiopez, utils.anchoRed, utils.anchoRed));
        cambioImagen.setX(utils.ancho - utils.anchoRed);
        juego_layout.addView(cambioImagen);

        // Header fish start disabled until a group is netted.
        desActivarCabecera();

    }

    // Resalta los peces en la cabecera lista para seleccionar tras redada
    private void activarCabecera() {
        // Clears every header fish first, then after 30 ms enables and pulses every color except
        // the active one, which shrinks to 0.7 under the header net. On header fish the red flag
        // means pulsing, and aniScale checks it.
        desActivarCabecera();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // Activa peces de la cabecera
            for (int i = 0; i < CabeceraPeces.size(); i++) {
                if (i != colorPezActivo - 1) {
                    CabeceraPeces.get(i).setEnabled(true);
                    CabeceraPeces.get(i).setRed(true);
                    // Activa la escala
                    aniScale(CabeceraPeces.get(i), 0, 1);
                } else {
                    // Same slot formula as crearCabecera with i = color - 1, so the net lands on
                    // the active color's slot.
                    int sep = (utils.ancho - (utils.anchoRed * 2) - (utils.anchoPez * 5)) / 6;
                    redCabecera.setX(utils.anchoRed + (utils.anchoPez * i) + (sep * (i + 1)));
                    redCabecera.setVisibility(View.VISIBLE);
                    CabeceraPeces.get(colorPezActivo - 1).setScaleX(0.7f);
                    CabeceraPeces.get(colorPezActivo - 1).setScaleY(0.7f);
                }
            }

        }, 30);

    }

    // Deshabilita la interacción con los peces de la cabecera
    private void desActivarCabecera() {
        // Desactiva peces de la cabecera
        for (int i = 0; i < CabeceraPeces.size(); i++) {
            // Clearing the flag also ends aniScale, whose next step resets the scale to 1.
            CabeceraPeces.get(i).setEnabled(false);
            CabeceraPeces.get(i).setRed(false);
        }
    }

    // Calcula y asigna los contadores iniciales del nivel
    private void cargarContadores() {

        // Obtiene el número de redadas del nivel actual
        cargarNiveles();
        // Nets for the level come from numRedes indexed by the stored level.
        contadores.add(numRedes[memoria.getNivel()]);

        // Crea un rango aleatorio para repartir los peces entre los colores
        int rango = (contadores.get(0) / 2);
        // Calcula los peces según el nivel
        int numPeces = contadores.get(0) * 5;
        // This local numPeces, the total target of 5 times the nets, hides the field that the
        // result screen uses.
        vuelta = memoria.getVuelta();

        // Divide los peces por color
        List<Integer> repartirPeces = new ArrayList<>();

        // Reparte los peces
        Random aleatorio = new Random();
        // Each of the two passes adds n - p and n + p, so the first four shares total 4n and the
        // fifth is 5n - 4n = n. With n = 10, rango is 5, and draws p = 2 and 4 give 8, 12, 6, 14
        // and 10, summing to 50.
        int PecesNumero = 0;
        for (int i = 0; i < 2; i++) {
            int puntos = aleatorio.nextInt(rango);
            repartirPeces.add(contadores.get(0) - puntos);
            PecesNumero += (contadores.get(0) - puntos);
            repartirPeces.add(contadores.get(0) + puntos);
            PecesNumero += (contadores.get(0) + puntos);
        }
        repartirPeces.add(numPeces - PecesNumero);

        // Asigna los peces a cada uno de los 5 contadores de colores
        for (int i = 1; i < 6; i++) {
            // Shares go to colors 1..5 in random order, each raised by the lap count.
            int aleatorio2 = aleatorio.nextInt(repartirPeces.size());
            contadores.add(repartirPeces.get(aleatorio2) + vuelta);
            repartirPeces.remove(aleatorio2);
        }

        // Número inicial de cambios de color
        contadores.add(3);

        // El primer nivel de la primera vuelta tiene 16 redes
        if ((nivel == 0) & (vuelta == 0)) contadores.set(0, 16);

    }

    // Crea las imágenes que se van a utilizar para los contadores
    private void crearContadores() {

        // Contador de redes
        ImageView PuntosRedadas = new ImageView(getApplicationContext());
        // Net counter, tens then units; both stay hidden until the actualizarContador calls at the
        // end set their digits and visibility.
        PuntosRedadas.setImageBitmap(bitmapNumerosRed.get(contadores.get(0) / 10));
        PuntosRedadas.setY(utils.anchoPez / 5);
        PuntosRedadas.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosRedadas);
        BitmapContadores.add(PuntosRedadas);
        ImageView PuntosRedadas_unidades = new ImageView(getApplicationContext());
        PuntosRedadas_unidades.setImageBitmap(bitmapNumerosRed.get(contadores.get(0) % 10));
        PuntosRedadas_unidades.setX(utils.anchoRed / 2);
        PuntosRedadas_unidades.setY(utils.anchoPez / 5);
        PuntosRedadas_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosRedadas_unidades);
        BitmapContadores.add(PuntosRedadas_unidades);

        // Color targets sit one row down (Y = anchoPez) at the same slots as the header fish,
        // units half a fish to the right of tens.
        int sep = (utils.ancho - (utils.anchoRed * 2) - (utils.anchoPez * 5)) / 6;

        // Amarillo
        ImageView PuntosAmarillo = new ImageView(getApplicationContext());
        PuntosAmarillo.setImageBitmap(bitmapNumeros.get(contadores.get(1) / 10));
        PuntosAmarillo.setX(utils.anchoRed + sep);
        PuntosAmarillo.setY(utils.anchoPez);
        PuntosAmarillo.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosAmarillo);
        BitmapContadores.add(PuntosAmarillo);
        ImageView PuntosAmarillo_unidades = new ImageView(getApplicationContext());
        PuntosAmarillo_unidades.setImageBitmap(bitmapNumeros.get(contadores.get(1) % 10));
        PuntosAmarillo_unidades.setX(PuntosAmarillo.getX() + utils.anchoPez / 2);
        PuntosAmarillo_unidades.setY(utils.anchoPez);
        PuntosAmarillo_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosAmarillo_unidades);
        BitmapContadores.add(PuntosAmarillo_unidades);
        // Azul
        ImageView PuntosAzul = new ImageView(getApplicationContext());
        PuntosAzul.setImageBitmap(bitmapNumeros.get(contadores.get(2) / 10));
        PuntosAzul.setX(utils.anchoRed + utils.anchoPez + sep * 2f);
        PuntosAzul.setY(utils.anchoPez);
        PuntosAzul.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosAzul);
        BitmapContadores.add(PuntosAzul);
        ImageView PuntosAzul_unidades = new ImageView(getApplicationContext());
        PuntosAzul_unidades.setImageBitmap(bitmapNumeros.get(contadores.get(2) % 10));
        PuntosAzul_unidades.setX(PuntosAzul.getX() + utils.anchoPez / 2);
        PuntosAzul_unidades.setY(utils.anchoPez);
        PuntosAzul_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosAzul_unidades);
        BitmapContadores.add(PuntosAzul_unidades);
        // Rojo
        ImageView PuntosRojo = new ImageView(getApplicationContext());
        PuntosRojo.setImageBitmap(bitmapNumeros.get(contadores.get(3) / 10));
        PuntosRojo.setX(utils.anchoRed + utils.anchoPez * 2f + sep * 3f);
        PuntosRojo.setY(utils.anchoPez);
        PuntosRojo.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosRojo);
        BitmapContadores.add(PuntosRojo);
        ImageView PuntosRojo_unidades = new ImageView(getApplicationContext());
        PuntosRojo_unidades.setImageBitmap(bitmapNumeros.get(contadores.get(3) % 10));
        PuntosRojo_unidades.setX(PuntosRojo.getX() + utils.anchoPez / 2);
        PuntosRojo_unidades.setY(utils.anchoPez);
        PuntosRojo_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosRojo_unidades);
        BitmapContadores.add(PuntosRojo_unidades);
        // Verde
        ImageView PuntosVerde = new ImageView(getApplicationContext());
        PuntosVerde.setImageBitmap(bitmapNumeros.get(contadores.get(4) / 10));
        PuntosVerde.setX(utils.anchoRed + utils.anchoPez * 3f + sep * 4f);
        PuntosVerde.setY(utils.anchoPez);
        PuntosVerde.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosVerde);
        BitmapContadores.add(PuntosVerde);
        ImageView PuntosVerde_unidades = new ImageView(getApplicationContext());
        PuntosVerde_unidades.setImageBitmap(bitmapNumeros.get(contadores.get(4) % 10));
        PuntosVerde_unidades.setX(PuntosVerde.getX() + utils.anchoPez / 2);
        PuntosVerde_unidades.setY(utils.anchoPez);
        PuntosVerde_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosVerde_unidades);
        BitmapContadores.add(PuntosVerde_unidades);
        // Marrón
        ImageView PuntosMarron = new ImageView(getApplicationContext());
        PuntosMarron.setImageBitmap(bitmapNumeros.get(contadores.get(5) / 10));
        PuntosMarron.setX(utils.anchoRed + utils.anchoPez * 4f + sep * 5f);
        PuntosMarron.setY(utils.anchoPez);
        PuntosMarron.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosMarron);
        BitmapContadores.add(PuntosMarron);
        ImageView PuntosMarron_unidades = new ImageView(getApplicationContext());
        PuntosMarron_unidades.setImageBitmap(bitmapNumeros.get(contadores.get(5) % 10));
        PuntosMarron_unidades.setX(PuntosMarron.getX() + utils.anchoPez / 2);
        PuntosMarron_unidades.setY(utils.anchoPez);
        PuntosMarron_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosMarron_unidades);
        BitmapContadores.add(PuntosMarron_unidades);
        // Numero de cambios
        ImageView PuntosCambios = new ImageView(getApplicationContext());
        // The changes counter at the top right uses indexes 12 and 13.
        PuntosCambios.setImageBitmap(bitmapNumeros.get(contadores.get(6) / 10));
        PuntosCambios.setX(utils.ancho - utils.anchoRed);
        PuntosCambios.setY(utils.anchoPez / 4);
        PuntosCambios.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosCambios);
        BitmapContadores.add(PuntosCambios);
        ImageView PuntosCambios_unidades = new ImageView(getApplicationContext());
        PuntosCambios_unidades.setImageBitmap(bitmapNumerosRed.get(contadores.get(6) % 10));
        PuntosCambios_unidades.setX(PuntosCambios.getX() + utils.anchoRed / 4);
        PuntosCambios_unidades.setY(utils.anchoPez / 4);
        PuntosCambios_unidades.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosCambios_unidades);
        BitmapContadores.add(PuntosCambios_unidades);
        // recuento capturas
        ImageView PuntosCaptura_decenas = new ImageView(getApplicationContext());
        // Indexes 14, 15 and 16: actualizarContadorCapturas uses them as hundreds, tens and units
        // of the capture preview and sets their images and X before showing them.
        PuntosCaptura_decenas.setImageBitmap(bitmapNumeros.get(contadores.get(5) / 10));
        PuntosCaptura_decenas.setY(utils.anchoPez * 3 / 2);
        PuntosCaptura_decenas.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosCaptura_decenas);
        BitmapContadores.add(PuntosCaptura_decenas);
        ImageView PuntosCaptura_centenas = new ImageView(getApplicationContext());
        PuntosCaptura_centenas.setImageBitmap(bitmapNumeros.get(contadores.get(5) / 10));
        PuntosCaptura_centenas.setY(utils.anchoPez * 3 / 2);
        PuntosCaptura_centenas.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosCaptura_centenas);
        BitmapContadores.add(PuntosCaptura_centenas);
        ImageView PuntosCaptura = new ImageView(getApplicationContext());
        PuntosCaptura.setImageBitmap(bitmapNumeros.get(contadores.get(5) % 10));
        PuntosCaptura.setY(utils.anchoPez * 3 / 2);
        PuntosCaptura.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosCaptura);
        BitmapContadores.add(PuntosCaptura);
        // Puntos en redada horizontal
        ImageView PuntosRedadaH = new ImageView(getApplicationContext());
        // Indexes 17 and 18: line bonus digits at the top left and top right.
        PuntosRedadaH.setImageBitmap(bitmapNumeros.get(0));
        PuntosRedadaH.setX(utils.anchoRed / 4);
        PuntosRedadaH.setY(utils.anchoRed);
        PuntosRedadaH.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosRedadaH);
        BitmapContadores.add(PuntosRedadaH);
        // Puntos en redada vertical
        ImageView PuntosRedadaV = new ImageView(getApplicationContext());
        PuntosRedadaV.setImageBitmap(bitmapNumeros.get(0));
        PuntosRedadaV.setX(utils.ancho - utils.anchoRed / 4 * 3);
        PuntosRedadaV.setY(utils.anchoRed);
        PuntosRedadaV.setVisibility(View.INVISIBLE);
        juego_layout.addView(PuntosRedadaV);
        BitmapContadores.add(PuntosRedadaV);
        // Subtracting 0 from each counter runs the fade that sets images, positions and
        // visibility; counters already at 0, except changes, stay hidden.
        for (int i = 0; i < 7; i++) actualizarContador(i, 0);

    }

    // Actualiza el contador numérico en pantalla y lo anima si cambia
    private void actualizarContador(int codigo, int numero) {
            // Si hay contadores disponibles
            if (contadores.get(codigo) > 0 || codigo == 6) {
                // Subtracts numero, so negative values add. A counter at 0 or below is left alone
                // unless it is changes (6), so a color target goes below zero only through the
                // subtraction that crossed it.
                contadores.set(codigo, contadores.get(codigo) - numero);
                // Inicia animación de UI
                aniAlphaOutNumero(codigo, 0);
            }

    }

    // Actualiza los contadores visuales relacionados con la captura de peces
    private void actualizarContadorCapturas(int codigo, int numero) {

        // numero of 0 or less hides the preview; callers pass 0 to clear it.
        if (numero <= 0) {
            BitmapContadores.get(14).setVisibility(View.INVISIBLE);
            BitmapContadores.get(15).setVisibility(View.INVISIBLE);
            BitmapContadores.get(16).setVisibility(View.INVISIBLE);
        } else {

            // Digits go over the header slot of color codigo: three digits when numero > 99, 123
            // showing 1, 2 and 3 with the tens at the slot; one digit a quarter fish in when
            // numero < 10; otherwise tens at the slot and units half a fish right.
            int sep = (utils.ancho - (utils.anchoRed * 2) - (utils.anchoPez * 5)) / 6;
            BitmapContadores.get(14).setVisibility(View.VISIBLE);
            BitmapContadores.get(15).setVisibility(View.VISIBLE);
            BitmapContadores.get(16).setVisibility(View.VISIBLE);

            // Centenas
            if (numero > 99) {
                BitmapContadores.get(14).setImageBitmap(bitmapNumeros.get(numero / 100));
                BitmapContadores.get(14).setX(BitmapContadores.get(15).getX() - utils.anchoPez / 2);
                BitmapContadores.get(15).setImageBitmap(bitmapNumeros.get((numero % 100) / 10));
                BitmapContadores.get(15).setX(utils.anchoRed + (utils.anchoPez * (codigo - 1)) + sep * codigo);
                BitmapContadores.get(16).setImageBitmap(bitmapNumeros.get(numero % 10));
                BitmapContadores.get(16).setX(BitmapContadores.get(15).getX() + utils.anchoPez / 2);
            } else if (numero / 10 < 1) {
                BitmapContadores.get(14).setVisibility(View.INVISIBLE);
                BitmapContadores.get(15).setVisibility(View.INVISIBLE);
                BitmapContadores.get(15).setX(utils.anchoRed + (utils.anchoPez * (codigo - 1)) + sep * codigo);
                BitmapContadores.get(16).setImageBitmap(bitmapNumeros.get(numero % 10));
                BitmapContadores.get(16).setX(BitmapContadores.get(15).getX() + utils.anchoPez / 4);
            } else {
                // Oculta las centenas
                BitmapContadores.get(14).setVisibility(View.INVISIBLE);
                BitmapContadores.get(15).setImageBitmap(bitmapNumeros.get(numero / 10));
                BitmapContadores.get(15).setX(utils.anchoRed + (utils.anchoPez * (codigo - 1)) + sep * codigo);
                BitmapContadores.get(16).setImageBitmap(bitmapNumeros.get(numero % 10));
                BitmapContadores.get(16).setX(BitmapContadores.get(15).getX() + utils.anchoPez / 2);
            }
        }

    }

    // Carga el número de redadas necesarias por nivel
    private void cargarNiveles() {

        // cargarContadores indexes this table with the stored level, so it holds one net count per
        // level index 0..84, ranging from 10 to 30.
        numRedes[0] = 10;
        numRedes[1] = 12;
        numRedes[2] = 14;
        numRedes[3] = 16;
        numRedes[4] = 18;
        numRedes[5] = 20;
        numRedes[6] = 22;
        numRedes[7] = 24;
        numRedes[8] = 16;
        numRedes[9] = 20;
        numRedes[10] = 12;
        numRedes[11] = 18;
        numRedes[12] = 10;
        numRedes[13] = 16;
        numRedes[14] = 14;
        numRedes[15] = 20;
        numRedes[16] = 24;
        numRedes[17] = 20;
        numRedes[18] = 18;
        numRedes[19] = 10;
        numRedes[20] = 16;
        numRedes[21] = 12;
        numRedes[22] = 18;
        numRedes[23] = 24;
        numRedes[24] = 20;
        numRedes[25] = 14;
        numRedes[26] = 22;
        numRedes[27] = 16;
        numRedes[28] = 18;
        numRedes[29] = 10;
        numRedes[30] = 20;
        numRedes[31] = 24;
        numRedes[32] = 12;
        numRedes[33] = 18;
        numRedes[34] = 14;
        numRedes[35] = 16;
        numRedes[36] = 10;
        numRedes[37] = 22;
        numRedes[38] = 20;
        numRedes[39] = 24;
        numRedes[40] = 16;
        numRedes[41] = 18;
        numRedes[42] = 20;
        numRedes[43] = 22;
        numRedes[44] = 24;
        numRedes[45] = 10;
        numRedes[46] = 18;
        numRedes[47] = 12;
        numRedes[48] = 16;
        numRedes[49] = 14;
        numRedes[50] = 20;
        numRedes[51] = 10;
        numRedes[52] = 18;
        numRedes[53] = 22;
        numRedes[54] = 12;
        numRedes[55] = 24;
        numRedes[56] = 16;
        numRedes[57] = 28;
        numRedes[58] = 20;
        numRedes[59] = 18;
        numRedes[60] = 10;
        numRedes[61] = 18;
        numRedes[62] = 26;
        numRedes[63] = 14;
        numRedes[64] = 16;
        numRedes[65] = 12;
        numRedes[66] = 20;
        numRedes[67] = 22;
        numRedes[68] = 24;
        numRedes[69] = 26;
        numRedes[70] = 18;
        numRedes[71] = 10;
        numRedes[72] = 14;
        numRedes[73] = 16;
        numRedes[74] = 20;
        numRedes[75] = 18;
        numRedes[76] = 22;
        numRedes[77] = 12;
        numRedes[78] = 24;
        numRedes[79] = 16;
        numRedes[80] = 26;
        numRedes[81] = 18;
        numRedes[82] = 20;
        numRedes[83] = 26;
        numRedes[84] = 30;
    }

    // Crea y añade una ayuda animada al juego
    private void crearAyuda(Bitmap BMP, int multiplicador, Boolean lineal) {

        // Creates a help icon at the right edge, aligned to the bottom, appends it to Ayudas and
        // slides it to its slot. lineal marks the dolphin; the other helps multiply a catch.
        Ayuda NAyuda = new Ayuda(this, BMP, multiplicador);
        RelativeLayout.LayoutParams LPams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LPams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        NAyuda.setLayoutParams(LPams);
        NAyuda.setX(utils.ancho);
        // Multiplier helps start disabled until a fish is tapped; the dolphin can be used at once.
        if (!lineal) NAyuda.setEnabled(false);
        juego_layout.addView(NAyuda);
        NAyuda.setOnClickListener(v -> {
                    // Si se selecciona un elemento lineal (en este caso el delfín)
                    if (lineal) {

                        // The dolphin is used once: it clears the group, grows toward the centre
                        // over 21 frames and then fades, while the grid fades out and its ids are
                        // reshuffled.
                        NAyuda.setEnabled(false);
                        quitarRedes();
                        PecesRed.clear();
                        desActivarCabecera();
                        // Calcula posicion central para la animacion
                        int centroX = (utils.ancho - NAyuda.getWidth()) / 2;
                        int centroY = (utils.alto - NAyuda.getHeight()) / 2;
                        // Per-frame step is a twentieth of the distance to the centre.
                        float px = (centroX - NAyuda.getX()) / 20;
                        float py = (centroY - NAyuda.getY()) / 20;
                        animarDelfin(NAyuda, px, py, 0);
                        Pez pez;
                        for (int i = 0; i < numPecesPecera; i++) {
                            pez = findViewById(i);
                            pez.aniAlphaPezOut(pez, utils.anchoPez, margenYPecera, utils.ancho, 0);
                        }
                        // removerPecera gives the fish a random permutation of the ids 0..63.
                        removerPecera();

                        // Si seleccionamos un pez y despues el delfin
                        if (ayudaActiva >= 0) {
                            Ayudas.get(ayudaActiva).setAlpha(1f);
                        }

                        // Its index is taken before removal so the helps after it can slide one
                        // slot left.
                        ayudaActiva = Ayudas.indexOf(NAyuda);
                        Ayudas.remove(NAyuda);
                        for (int i = ayudaActiva; i < Ayudas.size(); i++) moverAyudaIzda(Ayudas.get(i));
                        ayudaActiva = -1;
                        // Hides the capture preview, since the group was cleared.
                        actualizarContadorCapturas(1, 0);
                        crearSonido(R.raw.delfin);

                    } else {
                        crearSonido(R.raw.bloop);

                        // Tapping the selected help again, or any multiplier with no group,
                        // deselects it and shows the plain group size; otherwise it becomes the
                        // selected help, drawn at half alpha, and the preview shows the size times
                        // its multiplier.
                        if (ayudaActiva == Ayudas.indexOf(NAyuda) || colorPezActivo == 0) {
                            ayudaActiva = -1;
                            NAyuda.setAlpha(1f);
                            actualizarContadorCapturas(colorPezActivo, contadorPecesRedada);
                        } else {
                            if (ayudaActiva >= 0) {
                                Ayudas.get(ayudaActiva).setAlpha(1f);
                            }
                            ayudaActiva = Ayudas.indexOf(NAyuda);
                            NAyuda.setAlpha(0.5f);
                            actualizarContadorCapturas(colorPezActivo, contadorPecesRedada * NAyuda.getMultiplicador());
                        }
                    }
                }
        );

        this.Ayudas.add(NAyuda);
        this.moverAyudaIzda(NAyuda);

        // The game's first help, created while contadorDelfines is 0, is silent and raises it to
        // 1, which starts the 50-fish dolphin steps; every later help plays the prize sound.
        if (this.contadorDelfines == 0) this.contadorDelfines++;
        else crearSonido(R.raw.premio);

    }

    // Desplaza la ayuda hacia la izquierda hasta su posición en la fila
    private void moverAyudaIzda(Ayuda NAyuda) {
        // Steps the icon left by utils.ancho / 24 every 50 ms until it is within one step of its
        // slot, then snaps to it. With ancho 720, index 2 targets 240: X goes 720, 690, ..., 270,
        // and then snaps to 240.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (NAyuda.getX() > Ayudas.indexOf(NAyuda) * (utils.ancho / 6) + utils.ancho / 24) {
                NAyuda.setX(NAyuda.getX() - utils.ancho / 24);
                moverAyudaIzda(NAyuda);
            } else {
                NAyuda.setX((utils.ancho / 6f) * Ayudas.indexOf(NAyuda));
            }
        }, 50);

    }

    // Reorganiza los peces en la pecera
    private void removerPecera() {

        // All fish are gathered by id first, since changing ids while still looking them up would
        // make findViewById miss or repeat fish; each drawn fish then takes the next id 0..63 and
        // loses its net flag.
        ArrayList<Pez> peces_aux = new ArrayList<>();
        Random num_rand = new Random();

        for (int i = 0; i < numPecesPecera; i++) {
            peces_aux.add(findViewById(i));
        }
        for (int i = 0; i < numPecesPecera; i++) {
            int rand = num_rand.nextInt(peces_aux.size());
            Pez pezaux = peces_aux.get(rand);
            pezaux.setId(i);
            pezaux.setRed(false);
            peces_aux.remove(rand);
        }
    }

    // Activa las ayudas disponibles
    private void activarAyuda() {
        // Enables every help, the dolphin included, after a fish tap.
        for (int i = 0; i < Ayudas.size(); i++) {
            Ayudas.get(i).setEnabled(true);
        }
    }

    // Desactiva las ayudas multiplicadoras
    private void desActivarAyuda() {
        // Only multipliers are disabled; the dolphin stays usable between groups.
        for (int i = 0; i < Ayudas.size(); i++) {
            if (Ayudas.get(i).getMultiplicador() > 1) {
                Ayudas.get(i).setEnabled(false);
            }
        }
    }

    // Finaliza el juego y actualiza la información del jugador
    private void crearFin(Boolean exito) {

        // A transparent full-size view with an empty click listener covers the grid, so taps do
        // not reach the fish during the 2 second ending.
        ImageView fondo_alerta = new ImageView(this.getApplicationContext());
        fondo_alerta.setImageBitmap(utils.CrearBitmap(R.drawable.fondo, utils.ancho, utils.alto));
        fondo_alerta.setScaleType(ImageView.ScaleType.MATRIX);
        fondo_alerta.setAlpha(0F);
        fondo_alerta.setOnClickListener(view -> {
        });
        juego_layout.addView(fondo_alerta);

        // Nivel superado
        if (exito) {

            // Sum of the multipliers of helps still held: dolphin 1, star 2, shell 3, seahorse 4.
            int multiplicador = 0;
            // Añade la puntuación de las ayudas
            for (int i = 0; i < Ayudas.size(); i++) {
                multiplicador += Ayudas.get(i).getMultiplicador();
            }

            // Calcula los puntos de la partida
            // Puntos ganados por las capturas
            puntosNivel = contadorPecesTotal * 10;
            // Puntos por las redes
            puntosNivel += contadores.get(0) * 100;
            // Puntos por las ayudas
            puntosNivel += multiplicador * 200;
            // Puntos por los cambios de color
            puntosNivel += contadores.get(6) * 500;
            // Puntos por los intentos

            bonus = 3500 - (memoria.getIntentos() * 500);
            // intentos includes this attempt, so a first-try win gives a 3000 bonus and seven or
            // more attempts give 0. Example total: 60 fish, 3 nets, a star and a dolphin (3), 2
            // changes, second attempt: 600 + 300 + 600 + 1000 + 2500 = 5000.
            if (bonus < 0) bonus = 0;
            puntosNivel += bonus;
            // Level points are added to the stored lap total.
            memoria.setPuntos(memoria.getPuntos() + puntosNivel);

            // Captured before a lap wrap resets the stored points, so the result screen and lap
            // record still see the full total.
            puntosTotal = memoria.getPuntos();
            numPeces = contadorPecesTotal;
            numCambios = contadores.get(6);
            numRedesNivel = contadores.get(0);
            numDelfines = multiplicador;
            nivel++;
            // Si se ha completado la vuelta
            if (nivel >= ciudades.length) {
                // Past the last city the stored points restart, the level returns to 0 and the lap
                // count rises and is saved.
                memoria.setPuntos(0);
                nivel = 0;
                vuelta++;
                memoria.setVuelta(vuelta);
            }
            // Saved before CrearNivelSuperado, which names the previous city from the advanced
            // nivel.
            memoria.setNivel(nivel);
            CrearNivelSuperado();

        } else {
            CrearNivelNoSuperado();
        }

        crearSonido(exito ? R.raw.terminar : R.raw.no_superado);
        Pez pez;

        // Fades out every grid fish while the ending plays.
        for (int i = 0; i < numPecesPecera; i++) {
            pez = findViewById(i);
            pez.aniAlphaPezOutFin(pez, 0);
        }

        Handler handler = new Handler();
        // After 2 s the game layer slides out and the result screen in; on a win the start screen
        // is rebuilt so it shows the new level and new fish picks.
        handler.postDelayed(() -> {
            AnimarClose(Jugar);
            if (exito) {
                AnimarOpen(Superado_layout);
                layout_vista_activo = Superado_layout;
                buzo.moverBuzoInicio();
                buzo_activado = true;
                CrearInicio();
            } else {
                AnimarOpen(No_Superado_layout);
                layout_vista_activo = No_Superado_layout;
            }
        }, 2000);
    }

    // Reproduce un sonido desde un recurso
    private void crearSonido(int id_sonido) {
        // Each sound gets its own MediaPlayer, released when playback completes; nothing plays
        // while sounds are off.
        if (memoria.getSonidos()) {
            MediaPlayer mp = MediaPlayer.create(this, id_sonido);
            mp.setOnCompletionListener(mediaPlayer -> mp.release());
            mp.start();
        }
    }

    // Sortea un color aleatorio
    private int sortearColor() {
        // Returns 1..5 with equal chance, matching bitmapJuego indexes and header colors; 0 is
        // kept for no color.
        Random aleatorio = new Random();
        int num_rand = aleatorio.nextInt(5);
        return num_rand + 1;
    }

    // Carga los bitmaps según los colores almacenados en <SharedPreferences>
    private void crearBitmapArray() {
        // Fills bitmapJuego in the fixed order the rest of the class indexes, then the two digit
        // sets.
        SharedPreferences sharedPreferences = getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // Si el valor guardado no es válido se conserva la imagen anterior
        int num_img = 0;
        int pref;

        // RED
        bitmapJuego.add(utils.CrearBitmap(R.drawable.red, utils.anchoPez, utils.anchoPez));

        // AMARILLO
        pref = sharedPreferences.getInt("amarillo", 1);
        if (pref == 0) num_img = R.drawable.amarillo1;
        else if (pref == 1) num_img = R.drawable.amarillo2;
        else if (pref == 2) num_img = R.drawable.amarillo3;
        else if (pref == 3) num_img = R.drawable.amarillo4;
        else if (pref == 4) num_img = R.drawable.amarillo5;
        else if (pref == 5) num_img = R.drawable.amarillo6;
        else if (pref == 6) num_img = R.drawable.amarillo7;
        bitmapJuego.add(utils.CrearBitmap(num_img, utils.anchoPez, utils.anchoPez));

        // AZUL
        pref = sharedPreferences.getInt("azul", 1);
        if (pref == 0) num_img = R.drawable.azul1;
        else if (pref == 1) num_img = R.drawable.azul2;
        else if (pref == 2) num_img = R.drawable.azul3;
        else if (pref == 3) num_img = R.drawable.azul4;
        else if (pref == 4) num_img = R.drawable.azul5;
        else if (pref == 5) num_img = R.drawable.azul6;
        else if (pref == 6) num_img = R.drawable.azul7;
        bitmapJuego.add(utils.CrearBitmap(num_img, utils.anchoPez, utils.anchoPez));

        // ROJO
        pref = sharedPreferences.getInt("rojo", 1);
        if (pref == 0) num_img = R.drawable.rojo1;
        else if (pref == 1) num_img = R.drawable.rojo2;
        else if (pref == 2) num_img = R.drawable.rojo3;
        else if (pref == 3) num_img = R.drawable.rojo4;
        else if (pref == 4) num_img = R.drawable.rojo5;
        else if (pref == 5) num_img = R.drawable.rojo6;
        else if (pref == 6) num_img = R.drawable.rojo7;
        bitmapJuego.add(utils.CrearBitmap(num_img, utils.anchoPez, utils.anchoPez));

        // VERDE
        pref = sharedPreferences.getInt("verde", 1);
        if (pref == 0) num_img = R.drawable.verde1;
        else if (pref == 1) num_img = R.drawable.verde2;
        else if (pref == 2) num_img = R.drawable.verde3;
        else if (pref == 3) num_img = R.drawable.verde4;
        else if (pref == 4) num_img = R.drawable.verde5;
        else if (pref == 5) num_img = R.drawable.verde6;
        else if (pref == 6) num_img = R.drawable.verde7;
        bitmapJuego.add(utils.CrearBitmap(num_img, utils.anchoPez, utils.anchoPez));

        // MARRÓN
        pref = sharedPreferences.getInt("marron", 1);
        if (pref == 0) num_img = R.drawable.marron1;
        else if (pref == 1) num_img = R.drawable.marron2;
        else if (pref == 2) num_img = R.drawable.marron3;
        else if (pref == 3) num_img = R.drawable.marron4;
        else if (pref == 4) num_img = R.drawable.marron5;
        else if (pref == 5) num_img = R.drawable.marron6;
        else if (pref == 6) num_img = R.drawable.marron7;
        bitmapJuego.add(utils.CrearBitmap(num_img, utils.anchoPez, utils.anchoPez));

        // AYUDAS
        int ancho = utils.ancho / 6;
        bitmapJuego.add(utils.CrearBitmap(R.drawable.delfin, ancho, ancho));
        bitmapJuego.add(utils.CrearBitmap(R.drawable.estrella, ancho, ancho));
        bitmapJuego.add(utils.CrearBitmap(R.drawable.caracola, ancho, ancho));
        bitmapJuego.add(utils.CrearBitmap(R.drawable.caballito, ancho, ancho));

        // NUMEROS
        int SizeNum = ((utils.anchoPez / 10) * 4);
        // Digits keep a 100:130 ratio: anchoPez 100 gives 40 by 52, and the larger set below uses
        // half a fish, 50 by 65.
        int SizeNumY = (SizeNum * 130) / 100;
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num0, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num1, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num2, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num3, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num4, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num5, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num6, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num7, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num8, SizeNum, SizeNumY));
        bitmapNumeros.add(utils.CrearBitmap(R.drawable.num9, SizeNum, SizeNumY));

        SizeNum = utils.anchoPez / 2;
        SizeNumY = (SizeNum * 130) / 100;
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num0, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num1, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num2, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num3, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num4, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num5, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num6, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num7, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num8, SizeNum, SizeNumY));
        bitmapNumerosRed.add(utils.CrearBitmap(R.drawable.num9, SizeNum, SizeNumY));

    }

    /**
     * Fade-out half of a counter update: eight 25 ms frames lower alpha and scale of both digit
     * views by 0.1, then the new digits are set and aniAlphaInNumero fades them in. A counter
     * below 1 is hidden, except changes (6), which show 0.
     */
    private void aniAlphaOutNumero(int codigo, int frame) {

        Handler handler = new Handler();
        handler.postDelayed(() -> {

            BitmapContadores.get(codigo * 2).setAlpha(BitmapContadores.get(codigo * 2).getAlpha() - 0.1f);
            BitmapContadores.get(codigo * 2).setScaleX(BitmapContadores.get(codigo * 2).getScaleX() - 0.1f);
            BitmapContadores.get(codigo * 2).setScaleY(BitmapContadores.get(codigo * 2).getScaleY() - 0.1f);

            BitmapContadores.get(codigo * 2 + 1).setAlpha(BitmapContadores.get(codigo * 2 + 1).getAlpha() - 0.1f);
            BitmapContadores.get(codigo * 2 + 1).setScaleX(BitmapContadores.get(codigo * 2 + 1).getScaleX() - 0.1f);
            BitmapContadores.get(codigo * 2 + 1).setScaleY(BitmapContadores.get(codigo * 2 + 1).getScaleY() - 0.1f);

            if (frame < 7) {
                aniAlphaOutNumero(codigo, frame + 1);
            } else {
                boolean salir1 = contadores.get(codigo) < 1;
                boolean salir2 = (codigo != 6);
                if (salir1 & salir2) {
                    BitmapContadores.get(codigo * 2).setVisibility(View.INVISIBLE);
                    BitmapContadores.get(codigo * 2 + 1).setVisibility(View.INVISIBLE);
                } else {
                    // One digit: tens hidden and units moved a quarter fish right of the tens
                    // position; two digits: units half a fish right.
                    if (contadores.get(codigo) / 10 < 1) {
                        BitmapContadores.get(codigo * 2).setVisibility(View.INVISIBLE);
                        BitmapContadores.get(codigo * 2 + 1).setX(BitmapContadores.get(codigo * 2).getX() + utils.anchoPez / 4);
                    } else {
                        BitmapContadores.get(codigo * 2 + 1).setX(BitmapContadores.get(codigo * 2).getX() + utils.anchoPez / 2);
                        BitmapContadores.get(codigo * 2).setVisibility(View.VISIBLE);
                        // Nets and changes use the larger digit set.
                        if (codigo == 0 || codigo == 6) {
                            BitmapContadores.get(codigo * 2).setImageBitmap(bitmapNumerosRed.get(contadores.get(codigo) / 10));
                        } else {
                            BitmapContadores.get(codigo * 2).setImageBitmap(bitmapNumeros.get(contadores.get(codigo) / 10));
                        }

                    }
                    BitmapContadores.get(codigo * 2 + 1).setVisibility(View.VISIBLE);
                    if (codigo == 0 || codigo == 6) {
                        BitmapContadores.get(codigo * 2 + 1).setImageBitmap(bitmapNumerosRed.get(contadores.get(codigo) % 10));
                    } else {
                        BitmapContadores.get(codigo * 2 + 1).setImageBitmap(bitmapNumeros.get(contadores.get(codigo) % 10));
                    }

                    aniAlphaInNumero(codigo, 0);

                }
            }
        }, 25);

    }

    /**
     * Reverse of the fade-out over eight frames; the tens view is touched only for values of 10
     * and more, and the last frame snaps alpha and scale to exactly 1.
     */
    private void aniAlphaInNumero(int codigo, int frame) {

        Handler handler = new Handler();
        handler.postDelayed(() -> {

            if (contadores.get(codigo) / 10 > 0) {
                BitmapContadores.get(codigo * 2).setAlpha(BitmapContadores.get(codigo * 2).getAlpha() + 0.1f);
                BitmapContadores.get(codigo * 2).setScaleX(BitmapContadores.get(codigo * 2).getScaleX() + 0.1f);
                BitmapContadores.get(codigo * 2).setScaleY(BitmapContadores.get(codigo * 2).getScaleY() + 0.1f);
            }

            BitmapContadores.get(codigo * 2 + 1).setAlpha(BitmapContadores.get(codigo * 2 + 1).getAlpha() + 0.1f);
            BitmapContadores.get(codigo * 2 + 1).setScaleX(BitmapContadores.get(codigo * 2 + 1).getScaleX() + 0.1f);
            BitmapContadores.get(codigo * 2 + 1).setScaleY(BitmapContadores.get(codigo * 2 + 1).getScaleY() + 0.1f);

            if (frame < 7) {
                aniAlphaInNumero(codigo, frame + 1);
            } else {
                if (contadores.get(codigo) / 10 > 0) {
                    BitmapContadores.get(codigo * 2).setAlpha(1f);
                    BitmapContadores.get(codigo * 2).setScaleX(1f);
                    BitmapContadores.get(codigo * 2).setScaleY(1f);
                }

                BitmapContadores.get(codigo * 2 + 1).setAlpha(1f);
                BitmapContadores.get(codigo * 2 + 1).setScaleX(1f);
                BitmapContadores.get(codigo * 2 + 1).setScaleY(1f);
            }
        }, 25);

    }

    /**
     * 21 frames of moving by (px, py) and growing by 0.1, reaching the centre at 3.1 times its
     * size, then the fade-out starts.
     */
    private void animarDelfin(ImageView delfin, float px, float py, int frame) {

        Handler handler = new Handler();

        handler.postDelayed(() -> {
            delfin.setScaleX(delfin.getScaleX() + 0.1f);
            delfin.setScaleY(delfin.getScaleY() + 0.1f);
            delfin.setX(delfin.getX() + px);
            delfin.setY(delfin.getY() + py);
            if (frame < 20) {
                animarDelfin(delfin, px, py, frame + 1);
            } else {
                aniAlphaOutDelfin(delfin, 0);
            }
        }, 25);

    }

    /**
     * 21 frames of shrinking and fading by 0.05, then the icon is hidden; the view stays in
     * juego_layout until limpiar.
     */
    private void aniAlphaOutDelfin(ImageView ayuda, int frame) {

        Handler handler = new Handler();

        handler.postDelayed(() -> {

            ayuda.setAlpha(ayuda.getAlpha() - 0.05f);
            ayuda.setScaleX(ayuda.getScaleX() - 0.05f);
            ayuda.setScaleY(ayuda.getScaleY() - 0.05f);

            if (frame < 20) {
                aniAlphaOutDelfin(ayuda, frame + 1);
            } else {
                ayuda.setVisibility(View.INVISIBLE);
            }

        }, 25);
    }

    /**
     * Pulse for header fish while their flag is set: 11 steps of 0.015 (frames 0..10), then the
     * sign flips, so scale swings between 1.0 and about 1.165. Once the flag is cleared the next
     * step resets the scale to 1 and the loop ends.
     */
    private void aniScale(Pez pez, int frame, int signo) {
        if (pez.getRed()) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                pez.setScaleX(pez.getScaleX() + (0.015f * signo));
                pez.setScaleY(pez.getScaleY() + (0.015f * signo));
                if (frame < 10) {
                    aniScale(pez, frame + 1, signo);
                } else {
                    aniScale(pez, 0, signo * -1);
                }
            }, 25);
        } else {
            pez.setScaleX(1.0f);
            pez.setScaleY(1.0f);
        }
    }

    /**
     * Resets per-game state before IniciarJuego rebuilds it; the builders append and later code
     * uses fixed indexes, so every list must start empty.
     */
    private void limpiar() {
        juego_layout.removeAllViews();
        for (Bitmap BMP : misBitmap) BMP.recycle();
        misBitmap.clear();
        Redes.clear();
        PecesRed.clear();
        Ayudas.clear();
        CabeceraPeces.clear();
        BitmapContadores.clear();
        bitmapNumeros.clear();
        bitmapNumerosRed.clear();
        bitmapJuego.clear();
        contadores.clear();
        contadorPecesTotal = 0;
        contadorDelfines = 0;
        ayudaActiva = -1;
    }

    @Override
    public void onBackPressed() {

        // Any screen other than the start screen returns to it, stopping the lap confetti and
        // moving the diver out when they are active.
        if (juego_activo) {
            if (layout_vista_activo == Record_Vuelta_layout) confetti.terminate();
            AnimarClose(layout_vista_activo);
            AnimarOpen(Inicio);
            if (buzo_activado) {
                buzo.moverBuzoFin();
                buzo_activado = false;
            }
            layout_vista_activo = Inicio;
            juego_activo = false;
        } else if (menu_visible) {
            AnimarCerrarMenu();
        } else {
            // On the start screen a second back within 3 s ends the process; the first shows a
            // hint and schedules the counter reset.
            backpress++;
            if (backpress > 1) {
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
            } else {
                alertaToast(getString(R.string.btBack));
                Handler handler = new Handler();
                handler.postDelayed(() -> backpress = 0, 3000);
            }
        }
    }
}
