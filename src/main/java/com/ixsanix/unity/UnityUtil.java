/*
 * Reflection helpers for embedding Unity. The UnityPlayer constructor is resolved once when the
 * class loads, and createUnityPlayer uses it with a direct-constructor fallback. Resource ids and
 * styleable arrays are looked up by name at runtime.
 */
package com.ixsanix.unity;

import android.content.Context;
import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class UnityUtil {
    /**
     * Null when no matching constructor exists; createUnityPlayer then catches the resulting
     * exception and falls back.
     */
    private static Constructor<UnityPlayer> sUnityPlayerConstructor = getUnityPlayerConstructor();

    @SuppressWarnings("unchecked")
    private static Constructor<UnityPlayer> getUnityPlayerConstructor() {
        final Constructor[] constructors = UnityPlayer.class.getConstructors();
        if (constructors == null) {
            return null;
        }

        for (final Constructor constructor : constructors) {
            final Class[] parameters = constructor.getParameterTypes();

            if (parameters == null || parameters.length != 1) {
                continue;
            }

            for (final Class parameter : parameters) {
                if (parameter == null) {
                    continue;
                }

                if (!ContextWrapper.class.equals(parameter) && !Context.class.equals(parameter)) {
                    continue;
                }

                return constructor;
            }
        }

        return null;
    }

    /**
     * Returns 0 when no resource of that type and name exists in the app package.
     */
    public static int getIdentifier(final Context context, final String type, final String idString) {
        return context.getResources().getIdentifier(idString, type, context.getPackageName());
    }

    /**
     * Reads the app package's generated R$styleable class and returns the int array field with
     * this exact name. It returns null if the field is absent or any reflection step fails.
     */
    public static final int[] getResourceDeclareStyleableIntArray(final Context context, final String name) {
        try {
            final Field[] fields = Class.forName(context.getPackageName() + ".R$styleable").getFields();
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable  e) {
            return null;
        }

        return null;
    }

    public static UnityPlayer createUnityPlayer(final ContextWrapper context) {
        try {
            return sUnityPlayerConstructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback when the reflective call fails; it calls the same kind of constructor directly.
        return new UnityPlayer(context);

    }
}
