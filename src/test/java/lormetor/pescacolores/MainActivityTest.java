/*
 * Drives MainActivity through Robolectric as a player would, one test per game feature, and checks
 * both what the screens show and the state the activity keeps. Each test seeds stored player data
 * through Memoria, starts the activity with arrancar(), advances the main looper in 10 ms frames
 * with esperar(), then taps views found by walking the view tree. Private activity fields
 * (counters, fish lists, screens) are read by reflection through campo(), so the tests can also
 * set counters directly. Text drawn as letter images is read back by matching bitmaps in
 * texto(View).
 */
package lormetor.pescacolores;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Cada trabajo del juego a través de MainActivity, como lo une la propia app, y las reglas en las
 * que se apoyan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    /**
     * Base of the expected record page addresses; the tests append the page name and query and
     * compare the result with the URL the WebView last loaded.
     */
    private static final String WEB = "https://www.pescaweb.example/pescacolores/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shares the application context with the activity; tests seed name, level, points and
     * attempts here before arrancar() and read them back afterwards to check what the activity
     * stored.
     */
    private final Memoria memoria = new Memoria(app);
    /**
     * Kept so a test can drive the lifecycle past resume, as alCerrarLaPantallaElMarDejaDeMoverse
     * does with pause, stop and destroy.
     */
    private ActivityController<MainActivity> pantalla;
    private MainActivity actividad;
    /**
     * Counts every MediaPlayer created during a test, so the settings test can show that turning
     * sounds off creates no new player.
     */
    private int sonidos;

    @Before
    public void preparar() {
        // Los fotogramas llegan con el reloj del looper; si no, cada uno lo adelanta y las
        // animaciones sin fin del juego no lo dejan parar
        ShadowChoreographer.setPaused(true);
        // Each data source reports a 100 ms duration and no preparation delay, because Robolectric
        // has no real media to read.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos++);
        // A non-empty name keeps the first-run name dialog away; only the first-run test clears
        // it.
        memoria.setNombre("Ana Pez");
    }

    // 1. Primer arranque
    @Test
    public void primerArranquePideUnNombreYAbreInfo() {
        // An empty stored name is what makes the activity ask for one on start.
        memoria.setNombre("");
        arrancar();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        EditText nombre = buscar(dialogo.getWindow().getDecorView(), EditText.class);
        // The accept button is taken as the first view with a click listener under the EditText's
        // parent, so reordering that dialog's buttons changes which one is pressed.
        View aceptar = clicables((View) nombre.getParent()).get(0);

        // Pressing accept with the field empty must keep the dialog open and show the name-needed
        // toast.
        aceptar.performClick();
        assertTrue(dialogo.isShowing());
        assertEquals(texto(R.string.nombre_necesario), texto(ShadowToast.getLatestToast().getView()));

        nombre.setText("Ana Pez");
        aceptar.performClick();
        // 600 ms covers the dialog closing and the Info screen sliding into place.
        esperar(600);
        assertFalse(dialogo.isShowing());
        assertEquals("Ana Pez", memoria.getNombre());
        assertTrue(abierta("Info"));
    }

    // 2. Pantalla de inicio
    @Test
    public void inicioMuestraJugadorVueltasCostaEIntentosYJugarCreaElTablero() {
        memoria.setVuelta(2);
        memoria.setNivel(5);
        memoria.setIntentos(3);
        arrancar();
        // Children 2, 4, 8 and 10 of the start layout hold the player, laps, coast and attempts
        // rows; the indices follow the layout order.
        LinearLayout inicio = campo("Inicio");
        assertEquals("ana pez", texto(inicio.getChildAt(2)));
        assertEquals(texto(R.string.vueltas_completas) + " 2", texto(inicio.getChildAt(4)));
        // Level 5 must show the sixth city of the comma-separated list, since ciudad() indexes
        // from 0.
        assertEquals(ciudad(5), texto(inicio.getChildAt(8)));
        assertEquals(texto(R.string.intentos) + " 3", texto(inicio.getChildAt(10)));

        jugar();
        assertTrue(abierta("Jugar"));
        Utils utils = new Utils(app);
        // The board is 8 by 8: fish i sits in column i % 8 and row i / 8, so fish 10 is at x = 2 *
        // anchoPez and y = margenYPecera + anchoPez.
        for (int i = 0; i < 64; i++) {
            assertTrue(pez(i).getColor() >= 1 && pez(i).getColor() <= 5);
            assertEquals((i % 8) * utils.anchoPez, pez(i).getX(), 0);
            assertEquals((int) campo("margenYPecera") + (i / 8) * utils.anchoPez, pez(i).getY(), 0);
        }
        // Starting a game adds one attempt, taking the seeded 3 to 4, both in storage and on
        // screen.
        assertEquals(4, memoria.getIntentos());
        assertEquals(texto(R.string.intentos) + " 4", texto(campo("intentos_layout")));
    }

    // 3. Elección de peces
    @Test
    public void elegirOtraVarianteLaGuardaYElTableroLaDibuja() {
        arrancar();
        int[] elegidos = campo("pecesElegidos");
        List<ImageView> amarillos = campo("peceraAmarilla");
        // Seven yellow variants wrap around, so if variant 6 is chosen the next one is 0.
        int nueva = (elegidos[0] + 1) % 7;
        // A swipe from x 100 to x 200 on the chosen yellow fish must move the choice to the next
        // variant.
        tocar(amarillos.get(elegidos[0]), 100, 100);
        tocar(amarillos.get(elegidos[0]), 200, 100);
        assertEquals(nueva, elegidos[0]);
        // A tap with no movement on the newly shown variant is what saves it to storage.
        tocar(amarillos.get(nueva), 100, 100);
        assertEquals(nueva, memoria.getPecesElegidos("amarillo"));

        jugar();
        int[] amarillo = {R.drawable.amarillo1, R.drawable.amarillo2, R.drawable.amarillo3, R.drawable.amarillo4,
                R.drawable.amarillo5, R.drawable.amarillo6, R.drawable.amarillo7};
        Utils utils = new Utils(app);
        // The first header fish is the yellow one; its bitmap must equal the chosen variant scaled
        // to anchoPez.
        Bitmap dibujado = bitmap(this.<List<Pez>>campo("CabeceraPeces").get(0));
        assertTrue(utils.CrearBitmap(amarillo[nueva], utils.anchoPez, utils.anchoPez).sameAs(dibujado));
    }

    // 4. La red y la captura; la red no salta de una fila a otra ni pasa a otro color
    @Test
    public void laRedCubreLosPecesQueSeTocanYPescarGastaUnaRedYRellenaElMar() {
        arrancar();
        jugar();
        // Index 0 holds the nets left and index 1 the yellow fish still to catch; setting it to 20
        // keeps the catch from finishing the colour.
        List<Integer> contadores = campo("contadores");
        contadores.set(1, 20);
        int redes = contadores.get(0);
        // Yellow fish sit at 2, 3 and 7 in row 0 and at 8 and 11 in row 1; 7 and 8 are consecutive
        // ids but in different rows.
        pintar("..11...1",
               "1..1....");
        pez(7).performClick();
        esperar(100);
        // Each net has the id of its fish plus 100; touching fish 7 must not spread the net to
        // fish 8 on the next row.
        assertEquals(Set.of(107), redes());
        pez(2).performClick();
        esperar(100);
        // Touching fish 2 moves the net to the group 2, 3 and 11 (11 is below 3); fish 8 stays out
        // because it is not next to any of them.
        assertEquals(Set.of(102, 103, 111), redes());

        // Touching any net catches the whole group: three yellow fish, so 20 becomes 17 and one
        // net is spent.
        actividad.findViewById(102).performClick();
        esperar(1500);
        assertEquals(redes - 1, (int) contadores.get(0));
        assertEquals(17, (int) contadores.get(1));
        assertEquals(Set.of(), redes());
        // After 1500 ms the caught places are refilled, so all 64 fish are visible again with a
        // colour from 1 to 5.
        for (int i = 0; i < 64; i++) {
            assertEquals(View.VISIBLE, pez(i).getVisibility());
            assertTrue(pez(i).getColor() >= 1 && pez(i).getColor() <= 5);
        }
    }

    // 5. Cambio de color
    @Test
    public void cambiarDeColorRecoloreaLaRedYGastaUnCambio() {
        arrancar();
        jugar();
        List<Integer> contadores = campo("contadores");
        List<Pez> cabecera = campo("CabeceraPeces");
        // Index 6 holds the colour changes left; one is enough for a single change.
        contadores.set(6, 1);
        pintar("11......");
        pez(0).performClick();
        esperar(100);
        // With a net on the board the header fish become selectable.
        assertTrue(cabecera.get(1).isEnabled());

        // Header fish 1 has colour 2, so the netted fish take that colour while the net stays on
        // them and the change count drops to 0.
        cabecera.get(1).performClick();
        esperar(100);
        assertEquals(0, (int) contadores.get(6));
        assertEquals(2, pez(0).getColor());
        assertEquals(2, pez(1).getColor());
        assertEquals(Set.of(100, 101), redes());

        // Fish 20 has a '.' colour from pintar(); once it is netted with no changes left, every
        // header fish must be disabled.
        pez(20).performClick();
        esperar(100);
        for (Pez pez : cabecera) assertFalse(pez.isEnabled());
    }

    // 6. Ayudas: estrella, caracola y caballito, su multiplicador y el delfín
    @Test
    public void lasCapturasGrandesDanAyudasQueMultiplicanYElDelfinRevuelveElMar() {
        arrancar();
        jugar();
        List<Integer> contadores = campo("contadores");
        List<Ayuda> ayudas = campo("Ayudas");
        // A high yellow count lets the three large catches below happen without finishing the
        // colour.
        contadores.set(1, 100);
        pintar("11111...", "11111...");
        pescar(0);
        pintar("11111...", "11111...", "11111...");
        pescar(0);
        pintar("11111...", "11111...", "11111...", "11111...");
        pescar(0);
        // After catches of 10, 15 and 20 yellow fish the help list must hold multipliers 1, 2, 3
        // and 4.
        assertEquals(List.of(1, 2, 3, 4), multiplicadores());

        pintar("11......");
        pez(0).performClick();
        esperar(100);
        // Help 1 carries multiplier 2; selecting it before catching the two netted fish makes them
        // count 4, so 100 - 45 - 4 = 51, where 45 is 10 + 15 + 20 from before.
        ayudas.get(1).performClick();
        actividad.findViewById(100).performClick();
        esperar(1500);
        assertEquals(100 - 45 - 4, (int) contadores.get(1));
        // Used helps leave the list, so the multiplier 2 help is gone.
        assertEquals(List.of(1, 3, 4), multiplicadores());

        List<Pez> antes = new ArrayList<>();
        for (int i = 0; i < 64; i++) antes.add(pez(i));
        // Help 0 is the dolphin: afterwards the board holds the same fish objects in another
        // order, and that help is gone too.
        ayudas.get(0).performClick();
        esperar(1500);
        List<Pez> despues = new ArrayList<>();
        for (int i = 0; i < 64; i++) despues.add(pez(i));
        assertNotEquals(antes, despues);
        assertEquals(new HashSet<>(antes), new HashSet<>(despues));
        assertEquals(List.of(3, 4), multiplicadores());

        // A help selected and then abandoned by going back must not carry over; in the new game
        // the first help is expected at full alpha after a fish is netted.
        pez(0).performClick();
        esperar(100);
        ayudas.get(1).performClick();
        actividad.onBackPressed();
        esperar(600);
        jugar();
        pez(0).performClick();
        esperar(100);
        assertEquals(1f, ayudas.get(0).getAlpha(), 0);
    }

    // 6. El delfín quita la red y deja la cabecera sin cambios de color
    @Test
    public void trasElDelfinTocarLaCabeceraNoCambiaDeColor() {
        arrancar();
        jugar();
        List<Integer> contadores = campo("contadores");
        contadores.set(6, 1);
        pintar("11......");
        pez(0).performClick();
        esperar(100);
        // Using the dolphin while a net is out removes the net, so touching a header fish
        // afterwards must not spend the one change left.
        this.<List<Ayuda>>campo("Ayudas").get(0).performClick();
        esperar(1500);
        tocar(this.<List<Pez>>campo("CabeceraPeces").get(1), 10, 10);
        assertEquals(1, (int) contadores.get(6));
    }

    // 6. Un delfín cada 50 peces, también en la segunda partida
    @Test
    public void cadaPartidaDaUnDelfinAlLlegarA50Peces() {
        arrancar();
        // Runs two games in a row so the reward is shown to reset for the second game instead of
        // firing only once per activity.
        for (int partida = 0; partida < 2; partida++) {
            jugar();
            this.<List<Integer>>campo("contadores").set(1, 100);
            // Two catches of 25 yellow fish each give a multiplier 4 help each, and reaching 50
            // fish adds a dolphin with multiplier 1, hence 1, 4, 4, 1.
            pintar("11111...", "11111...", "11111...", "11111...", "11111...");
            pescar(0);
            pintar("11111...", "11111...", "11111...", "11111...", "11111...");
            pescar(0);
            assertEquals(List.of(1, 4, 4, 1), multiplicadores());
            actividad.onBackPressed();
            esperar(600);
        }
    }

    // 7. Fila o columna completa; una fila y una columna cuentan las dos
    @Test
    public void unaLineaCompletaNoGastaRedYSumaUnCambio() {
        arrancar();
        jugar();
        List<Integer> contadores = campo("contadores");
        contadores.set(1, 100);
        contadores.set(6, 9);
        int redes = contadores.get(0);
        // A full column of eight yellow fish in column 0.
        pintar("1.......", "1.......", "1.......", "1.......", "1.......", "1.......", "1.......", "1.......");
        pescar(0);
        // A complete line gives back the net the catch spent and adds one change, 9 to 10.
        assertEquals(redes, (int) contadores.get(0));
        assertEquals(10, (int) contadores.get(6));
        List<Bitmap> numerosRed = campo("bitmapNumerosRed");
        List<ImageView> vistas = campo("BitmapContadores");
        // Counter images 12 and 13 must show the digits 1 and 0 of the new change count.
        assertTrue(numerosRed.get(1).sameAs(bitmap(vistas.get(12))));
        assertTrue(numerosRed.get(0).sameAs(bitmap(vistas.get(13))));

        // A full row plus a full column: 15 fish, the net count ends one above where it started,
        // and changes go from 10 to 11.
        pintar("11111111", "1.......", "1.......", "1.......", "1.......", "1.......", "1.......", "1.......");
        pescar(0);
        assertEquals(redes + 1, (int) contadores.get(0));
        assertEquals(11, (int) contadores.get(6));
    }

    // Regla: un color terminado no vuelve a contar
    @Test
    public void unColorTerminadoNoVuelveAContar() {
        arrancar();
        jugar();
        List<Integer> contadores = campo("contadores");
        List<ImageView> vistas = campo("BitmapContadores");
        // Only 3 yellow fish are left, so the first catch of 4 already finishes the colour and
        // leaves -1.
        contadores.set(1, 3);
        pintar("1111....");
        pescar(0);
        pintar("11......");
        pescar(0);
        // The second yellow catch leaves the counter at -1 while the total still adds both
        // catches, 4 + 2 = 6; the two images for that counter are hidden.
        assertEquals(-1, (int) contadores.get(1));
        assertEquals(6, (int) campo("contadorPecesTotal"));
        assertEquals(View.INVISIBLE, vistas.get(2).getVisibility());
        assertEquals(View.INVISIBLE, vistas.get(3).getVisibility());
    }

    // 8. Costa superada: puntos, siguiente costa e intentos; el bonus de intentos nunca es negativo
    @Test
    public void ganarPuntuaYPasaALaSiguienteCosta() {
        memoria.setNivel(3);
        memoria.setPuntos(1000);
        arrancar();
        jugar();
        int puntos = ganar();
        int redes = this.<List<Integer>>campo("contadores").get(0);
        // The points are the sum of the terms the test expects; with 5 nets left this is 30 + 500
        // + 200 + 1500 + 3000 = 5230. The last term is (7 - 1) * 500, for the 1 attempt made.
        assertEquals(3 * 10 + redes * 100 + 200 + 3 * 500 + (7 - 1) * 500, puntos);
        assertEquals(1000 + puntos, memoria.getPuntos());
        assertEquals(4, memoria.getNivel());
        // Winning resets attempts to 0 and moves the stored level on by one.
        assertEquals(0, memoria.getIntentos());
        assertTrue(abierta("Superado_layout"));
        assertEquals(ciudad(4), texto(this.<LinearLayout>campo("Inicio").getChildAt(8)));

        // With 8 attempts stored, the next game makes 9; 7 - 9 would be negative, so the attempts
        // term drops out of the second total.
        memoria.setIntentos(8);
        actividad.onBackPressed();
        jugar();
        puntos = ganar();
        redes = this.<List<Integer>>campo("contadores").get(0);
        assertEquals(3 * 10 + redes * 100 + 200 + 3 * 500, puntos);
    }

    // 8. Sin redes la costa no se supera
    @Test
    public void quedarseSinRedesNoSuperaLaCosta() {
        memoria.setNivel(3);
        arrancar();
        jugar();
        // Leaving one net means the next catch uses it up while yellow fish remain.
        this.<List<Integer>>campo("contadores").set(0, 1);
        pintar("11......");
        pescar(0);
        // The extra 1200 ms lets the failure screen slide in after the catch.
        esperar(1200);
        assertTrue(abierta("No_Superado_layout"));
        // A lost coast keeps the stored level.
        assertEquals(3, memoria.getNivel());
    }

    // 9. Récord de la costa tras ganarla, y sin conexión un aviso
    @Test
    public void recordsTrasGanarCargaLaPaginaDeLaCostaYSiguienteVuelveAlInicio() {
        memoria.setNivel(3);
        arrancar();
        jugar();
        int puntos = ganar();
        // The records button is the last clickable view of the win screen.
        View records = ultimo(clicables(campo("Superado_layout")));
        ConnectivityManager red = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo conectada = red.getActiveNetworkInfo();
        // With no active network, the records button must only show the connection toast and add
        // nothing to the level record layout.
        shadowOf(red).setActiveNetworkInfo(null);
        records.performClick();
        assertEquals(texto(R.string.conexion_internet), texto(ShadowToast.getLatestToast().getView()));
        assertEquals(0, this.<LinearLayout>campo("Record_Nivel_layout").getChildCount());

        shadowOf(red).setActiveNetworkInfo(conectada);
        records.performClick();
        esperar(600);
        assertTrue(abierta("Record_Nivel_layout"));
        // The page is asked for coast 4 after winning stored level 3, with the name URL-encoded
        // (the space becomes %20) and this coast's points.
        assertEquals(WEB + "consultar_nivel.php?nivel=4&nombre=Ana%20Pez&puntos=" + puntos, url("Record_Nivel_layout"));
        // The last clickable view of the record page returns to the start screen.
        ultimo(clicables(campo("Record_Nivel_layout"))).performClick();
        esperar(600);
        assertTrue(abierta("Inicio"));
    }

    // 8 y 9. La última costa da la vuelta: nivel 85 en su récord y luego el récord de la vuelta
    @Test
    public void ganarLaUltimaCostaDaLaVueltaYMuestraSuRecord() {
        // Level 84 is the last coast, since the records list holds 85 coasts plus the laps entry.
        memoria.setNivel(84);
        memoria.setPuntos(5000);
        arrancar();
        jugar();
        int puntos = ganar();
        // Winning it wraps the level to 0, counts one lap and clears the stored points.
        assertEquals(0, memoria.getNivel());
        assertEquals(1, memoria.getVuelta());
        assertEquals(0, memoria.getPuntos());
        assertEquals(ciudad(0), texto(this.<LinearLayout>campo("Inicio").getChildAt(8)));

        ultimo(clicables(campo("Superado_layout"))).performClick();
        esperar(600);
        // The coast record still asks for nivel=85, the coast just won counted from 1.
        assertEquals(WEB + "consultar_nivel.php?nivel=85&nombre=Ana%20Pez&puntos=" + puntos, url("Record_Nivel_layout"));
        ultimo(clicables(campo("Record_Nivel_layout"))).performClick();
        esperar(600);
        assertTrue(abierta("Record_Vuelta_layout"));
        // The lap record asks for nivel=0 with the points the lap added up: the 5000 stored before
        // plus this coast's points.
        assertEquals(WEB + "consultar_nivel.php?nivel=0&nombre=Ana%20Pez&puntos=" + (5000 + puntos), url("Record_Vuelta_layout"));
        // The lap record also puts a confetti view into the scene.
        assertTrue(buscar(campo("escenario"), com.github.jinatonic.confetti.ConfettiView.class) != null);
    }

    // 10. Pantalla de récords
    @Test
    public void laPantallaDeRecordsCargaLaPaginaDeCadaCostaYDeLaVuelta() {
        arrancar();
        // Menu entry 8 opens the records screen; menu() returns the entries in view-tree order.
        menu().get(8).performClick();
        esperar(600);
        assertTrue(abierta("Records_Nivel"));
        Spinner costas = buscar(campo("Records_Nivel"), Spinner.class);
        // 86 entries: 85 coasts and, last, the laps of the world entry.
        assertEquals(86, costas.getCount());
        assertEquals(app.getString(R.string.vueltas_mundo), costas.getItemAtPosition(85));
        // Entry 9 loads the page for coast 10, while the last entry loads the lap page instead.
        costas.setSelection(9);
        esperar(100);
        assertEquals(WEB + "ver_nivel.php?nivel=10", url("Records_Nivel"));
        costas.setSelection(85);
        esperar(100);
        assertEquals(WEB + "ver_vuelta.php?nivel=0", url("Records_Nivel"));

        // Without a network at start, the records screen gets no WebView at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        arrancar();
        assertNull(buscar(campo("Records_Nivel"), WebView.class));
    }

    // 11. Menú lateral
    @Test
    public void elMenuEnviaCompartePuntuaAbreLaWebYSale() {
        arrancar();
        // Entry 3 sends an email to the address in the resources.
        menu().get(3).performClick();
        Intent email = siguienteIntent();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Entry 4 shares the store link as plain text.
        menu().get(4).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=lormetor.pescacolores",
                siguienteIntent().getStringExtra(Intent.EXTRA_TEXT));

        // Entry 5 rates the app; with no handler for the market URI it opens the web store link.
        menu().get(5).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=lormetor.pescacolores"), siguienteIntent().getData());
        ResolveInfo tienda = new ResolveInfo();
        tienda.activityInfo = new ActivityInfo();
        tienda.activityInfo.name = "Tienda";
        tienda.activityInfo.applicationInfo = new ApplicationInfo();
        tienda.activityInfo.applicationInfo.packageName = "com.android.vending";
        // Registering a store activity for the market URI makes the same entry target that
        // component instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lormetor.pescacolores")), tienda);
        menu().get(5).performClick();
        Intent valorar = siguienteIntent();
        assertEquals(Uri.parse("market://details?id=lormetor.pescacolores"), valorar.getData());
        assertEquals(new ComponentName("com.android.vending", "Tienda"), valorar.getComponent());

        menu().get(2).performClick();
        assertEquals(Uri.parse(app.getString(R.string.url_web)), siguienteIntent().getData());

        // Entry 0 closes the menu, leaving its container empty.
        menu().get(0).performClick();
        esperar(600);
        assertEquals(0, this.<ViewGroup>campo("alerta_menu").getChildCount());

        // Entry 9 leaves the app by killing its own process.
        menu().get(9).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // 12. Configuración
    @Test
    public void laConfiguracionCambiaElNombreYActivaOQuitaVibracionSonidosYPantalla() {
        Vibrator vibrador = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        arrancar();
        jugar();
        // Touching a fish must vibrate while vibration is on.
        pez(0).performClick();
        assertTrue(shadowOf(vibrador).isVibrating());
        actividad.onBackPressed();
        esperar(600);

        menu().get(6).performClick();
        esperar(600);
        assertTrue(abierta("Configurar"));
        List<View> opciones = clicables(campo("Configurar"));
        // Option 1 opens the name dialog; its accept button is found the same way as on first run.
        opciones.get(1).performClick();
        EditText nombre = buscar(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        nombre.setText("Luis");
        clicables((View) nombre.getParent()).get(0).performClick();
        assertEquals("Luis", memoria.getNombre());
        // The ranking name row shows the new name lowercased.
        assertEquals("luis", texto(campo("nombre_rankings")));

        // Options 2, 3 and 4 switch off vibration, sounds and keep-screen-on; the window flag must
        // be cleared at once.
        opciones.get(2).performClick();
        opciones.get(3).performClick();
        opciones.get(4).performClick();
        assertFalse(memoria.getVibracion());
        assertFalse(memoria.getSonidos());
        assertFalse(memoria.getPantallaON());
        assertEquals(0, actividad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        esperar(600);
        actividad.onBackPressed();
        esperar(600);
        int antes = sonidos;
        jugar();
        pez(0).performClick();
        assertFalse(shadowOf(vibrador).isVibrating());
        // With sounds off, starting a game and touching a fish must create no new MediaPlayer.
        assertEquals(antes, sonidos);
    }

    // 13. Info
    @Test
    public void infoSeAbreDesdeElMenu() {
        arrancar();
        // Entry 7 opens Info and takes the start screen out of view.
        menu().get(7).performClick();
        esperar(600);
        assertTrue(abierta("Info"));
        assertFalse(abierta("Inicio"));
    }

    // 14. Atrás
    @Test
    public void atrasVuelveAlInicioCierraElMenuYSaleConDosPulsaciones() {
        arrancar();
        jugar();
        actividad.onBackPressed();
        esperar(600);
        assertTrue(abierta("Inicio"));
        assertFalse(abierta("Jugar"));

        // Opens the menu so the next back press is shown to close it rather than leave.
        menu();
        actividad.onBackPressed();
        esperar(600);
        assertFalse(campo("menu_visible"));

        // On the start screen the first back press only shows a toast.
        actividad.onBackPressed();
        assertEquals(texto(R.string.btBack), texto(ShadowToast.getLatestToast().getView()));
        // After 3100 ms the next press counts as a first press again, so only a second press close
        // behind it kills the process.
        esperar(3100);
        actividad.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        actividad.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // 14. Al cerrar la pantalla, burbujas, peces y buzo dejan de moverse
    @Test
    public void alCerrarLaPantallaElMarDejaDeMoverse() {
        arrancar();
        // Destroying the activity must leave no task scheduled on the main looper once 2000 ms
        // have passed, so no endless animation keeps running.
        pantalla.pause().stop().destroy();
        esperar(2000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // Ayudantes

    private void arrancar() {
        // setup() runs create, start, resume and visible; the 600 ms wait lets the opening screens
        // settle.
        pantalla = Robolectric.buildActivity(MainActivity.class).setup();
        actividad = pantalla.get();
        esperar(600);
    }

    /** Deja correr el juego ms milisegundos, fotograma a fotograma. */
    private static void esperar(int ms) {
        // With the choreographer paused each 10 ms step delivers one frame; ms is rounded up to a
        // multiple of 10, so esperar(15) runs 20 ms.
        for (int t = 0; t < ms; t += 10) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    private void jugar() {
        // The play button is the last clickable view of the start screen; 1200 ms lets the board
        // fill.
        ultimo(clicables(campo("Inicio"))).performClick();
        esperar(1200);
    }

    private List<View> menu() {
        // The first clickable view of the start screen opens the menu.
        clicables(campo("Inicio")).get(0).performClick();
        esperar(600);
        return clicables(campo("alerta_menu"));
    }

    /** Colorea el mar por filas: un dígito es ese color; '.' alterna 4 y 5, que nunca se tocan. */
    private void pintar(String... filas) {
        List<Bitmap> bitmaps = campo("bitmapJuego");
        for (int i = 0; i < 64; i++) {
            // Rows not given default to '.', and each given row must have 8 characters or charAt
            // throws.
            char c = i / 8 < filas.length ? filas[i / 8].charAt(i % 8) : '.';
            // '.' makes a checkerboard of 4 and 5: fish 9 (row 1, column 1) gets 4 and fish 10
            // gets 5, so no two '.' fish of the same colour touch. A digit c gives colour c - '0'.
            int color = c == '.' ? 4 + (i / 8 + i % 8) % 2 : c - '0';
            // bitmapJuego is indexed by colour, so the image always matches the colour passed.
            pez(i).setColor(bitmaps.get(color), color);
        }
    }

    private void pescar(int id) {
        // Nets the group around the fish, then touches the net at id + 100 to catch it, and waits
        // 1500 ms for the refill.
        pez(id).performClick();
        esperar(100);
        actividad.findViewById(id + 100).performClick();
        esperar(1500);
    }

    /** Gana la costa con una captura de 3 peces amarillos y devuelve sus puntos. */
    private int ganar() {
        List<Integer> contadores = campo("contadores");
        // Colour 1 keeps 3 fish to catch and every other colour 0, so catching 3 yellow fish
        // finishes all colours and wins.
        for (int color = 1; color < 6; color++) contadores.set(color, color == 1 ? 3 : 0);
        pintar("111.....");
        pescar(0);
        // 1200 ms lets the win screen slide in before the points are read.
        esperar(1200);
        return campo("puntosNivel");
    }

    private Pez pez(int id) {
        // Fish use their board position, 0 to 63, as their view id.
        return actividad.findViewById(id);
    }

    private Set<Integer> redes() {
        Set<Integer> ids = new HashSet<>();
        // The ids of the nets now on the board, each being its fish id plus 100.
        for (ImageView red : this.<List<ImageView>>campo("Redes")) ids.add(red.getId());
        return ids;
    }

    private List<Integer> multiplicadores() {
        List<Integer> lista = new ArrayList<>();
        for (Ayuda ayuda : this.<List<Ayuda>>campo("Ayudas")) lista.add(ayuda.getMultiplicador());
        return lista;
    }

    private boolean abierta(String pantalla) {
        // Screens slide sideways; one counts as open only when its horizontal translation is
        // exactly 0.
        return this.<View>campo(pantalla).getTranslationX() == 0;
    }

    private String url(String pantalla) {
        // Reads the last URL loaded by the first WebView under that screen; if the screen has
        // none, buscar returns null and this fails.
        return shadowOf(buscar(campo(pantalla), WebView.class)).getLastLoadedUrl();
    }

    private Intent siguienteIntent() {
        esperar(600);
        // Returns null if the activity started nothing during the wait.
        return shadowOf(actividad).getNextStartedActivity();
    }

    private String ciudad(int nivel) {
        // Lowercased to match what texto(View) reads back.
        return app.getString(R.string.ciudades).split(",")[nivel].toLowerCase();
    }

    private static void tocar(View pez, float abajo, float arriba) {
        // Both events use x positions given by the caller and y 10 at time 0; a different down and
        // up x is a swipe, the same x is a tap.
        pez.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, abajo, 10, 0));
        pez.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, arriba, 10, 0));
        esperar(600);
    }

    private static Bitmap bitmap(ImageView vista) {
        // Assumes the view shows a BitmapDrawable; other drawables raise ClassCastException.
        return ((BitmapDrawable) vista.getDrawable()).getBitmap();
    }

    /** El texto tal como lo dibuja Utils.CrearTextoImageView: en minúsculas, ':' como '='. */
    private String texto(int recurso) {
        return app.getString(recurso).toLowerCase();
    }

    /** Lee el texto de una fila de letras comparando cada imagen con las de cada carácter. */
    private String texto(View fila) {
        Utils utils = new Utils(app);
        StringBuilder texto = new StringBuilder();
        ViewGroup grupo = (ViewGroup) fila;
        // Each child image is one character, and each is compared with the image of every
        // candidate character at the same size.
        for (int i = 0; i < grupo.getChildCount(); i++) {
            Bitmap letra = bitmap((ImageView) grupo.getChildAt(i));
            for (char c : "abcdefghijklmnopqrstuvwxyzñ0123456789= ".toCharArray()) {
                // The first candidate whose bitmap is identical wins; an image that matches none
                // adds nothing, so unknown characters drop out of the result.
                if (utils.CrearBitmap(utils.DameDrawableLetra(String.valueOf(c)), letra.getWidth(), letra.getHeight()).sameAs(letra)) {
                    texto.append(c);
                    break;
                }
            }
        }
        return texto.toString();
    }

    private static List<View> clicables(View raiz) {
        // Pre-order walk: a parent with a listener comes before its children, which keeps the
        // indices used by the tests stable for a given layout.
        List<View> lista = new ArrayList<>();
        if (raiz.hasOnClickListeners()) lista.add(raiz);
        if (raiz instanceof ViewGroup grupo) {
            for (int i = 0; i < grupo.getChildCount(); i++) lista.addAll(clicables(grupo.getChildAt(i)));
        }
        return lista;
    }

    private static View ultimo(List<View> vistas) {
        // Throws on an empty list.
        return vistas.get(vistas.size() - 1);
    }

    private static <T extends View> T buscar(View raiz, Class<T> tipo) {
        // Depth-first, returning the first match in tree order, or null when none is found.
        if (tipo.isInstance(raiz)) return tipo.cast(raiz);
        if (raiz instanceof ViewGroup grupo) {
            for (int i = 0; i < grupo.getChildCount(); i++) {
                T encontrada = buscar(grupo.getChildAt(i), tipo);
                if (encontrada != null) return encontrada;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T> T campo(String nombre) {
        try {
            // Looks only at fields declared on MainActivity itself; a missing name fails the test
            // with an AssertionError.
            Field campo = MainActivity.class.getDeclaredField(nombre);
            campo.setAccessible(true);
            // Primitive fields come back boxed and are unboxed by the caller's cast; the type is
            // unchecked, so a wrong T fails only where the value is used.
            return (T) campo.get(actividad);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
