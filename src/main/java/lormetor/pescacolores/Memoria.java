/*
 * Wrapper over the private SharedPreferences file PescaColoresConfiguracion. It holds the usuario
 * name, the sound, vibration and screen switches, level, round, attempts, points, and fish choices
 * stored under caller-chosen keys. Each getter and setter reopens the file by name, so every
 * instance built from the same app sees the same values. Setters use apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a getter called right after a
 * setter already returns the new value.
 */
package lormetor.pescacolores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

class Memoria {
    private final Context context;

    Memoria(Context contexto){ context = contexto; }

    String getNombre(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // Returns an empty string when no name has been saved yet.
        return sharedPreferences.getString("usuario", "");
    }
    void setNombre(String valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // The lint check is suppressed because the editor is finished with apply() two lines
        // below.
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("usuario", valor);
        editor.apply();
    }

    boolean getSonidos(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // The sound, vibration and screen switches all default to true when never set.
        return sharedPreferences.getBoolean("sonidos", true);
    }
    /**
     * Takes a boxed Boolean; passing null fails with NullPointerException when it is unboxed for
     * putBoolean.
     */
    void setSonidos(Boolean valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sonidos", valor);
        editor.apply();
    }

    boolean getVibracion(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // Stored under the key vibrar, not vibracion.
        return sharedPreferences.getBoolean("vibrar", true);
    }
    void setVibracion(Boolean valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("vibrar", valor);
        editor.apply();
    }

    boolean getPantallaON(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("pantalla", true);
    }
    void setPantallaON(Boolean valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pantalla", valor);
        editor.apply();
    }

    int getNivel(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // Level and round both start at 0 when nothing is stored.
        return sharedPreferences.getInt("nivel", 0);
    }
    void setNivel(int valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("nivel", valor);
        editor.apply();
    }

    int getVuelta(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("vuelta", 0);
    }
    void setVuelta(int valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("vuelta", valor);
        editor.apply();
    }

    int getIntentos(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        // No attempts are used when nothing is stored; the first game counts as attempt 1.
        return sharedPreferences.getInt("intentos", 0);
    }

    /**
     * The value replaces the stored count outright; any counting up is left to the caller.
     */
    void setIntentos(int valor){
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("intentos", valor);
        editor.apply();
    }

    int getPuntos() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("puntos", 0);
    }

    void setPuntos(int valor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("puntos", valor);
        editor.apply();
    }

    /**
     * Reads any caller-chosen key from the same file and defaults to 1 when it is absent; a key
     * that already holds a non-int value, such as usuario, makes getInt throw ClassCastException.
     */
    int getPecesElegidos(String clave) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(clave, 1);
    }

    void setPecesElegidos(String clave, int valor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PescaColoresConfiguracion", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing a key shared with another setting, such as nivel, overwrites that setting too.
        editor.putInt(clave, valor);
        editor.apply();
    }
}
