/*
 * Keeps one object pool per class in a static registry and fills each new pool with half its
 * maximum when it is created. obtain records a low-water mark of free objects and, when tracking
 * is on, remembers each object it hands out. free clears actions and listeners from scene2d
 * actors, returns the object and forgets it. freeAllObjects returns every remembered object, and
 * dumpPoolInfo writes each pool's low-water mark and maximum to a local text file.
 */
package app.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import game.actor.base.PoolSpec;

public class ClassPool extends Pool {

    /**
     * Keyed by the pooled class; the constructor itself registers each new pool here.
     */
    public static final ObjectMap poolRegistry = new ObjectMap();
    public final Class objectClass;
    /**
     * The constructor overwrites this default with forceTracking, so pools made through getPool
     * and poolFor do not track, and activeObjects stays empty for them.
     */
    public boolean tracking = true;
    public int minFreeCount = 0;
    public Array activeObjects = new Array();

    public static void dumpPoolInfo() {
        // The header write replaces any old file content, then one line per pool is appended in
        // the form class name, ___, low-water mark / max.
        FileHandle fh = Gdx.files.local("GPoolInfo.txt");
        ObjectMap.Values values = poolRegistry.values();
        fh.writeString("\r\n" + "_________GPool__________\r\n\r\n", false);
        for (ClassPool pool : (ObjectMap.Values<ClassPool>) values) {
            fh.writeString(
                    ((Class) poolRegistry.findKey(pool, true)).getName() + "  ___  " + pool.minFreeCount + " / " + pool.max + "\r\n",
                    true);
        }

    }

    public static ClassPool getPool(Class type, int maxCount) {
        return getPoolEx(type, maxCount, false);
    }


    public static ClassPool poolFor(PoolSpec poolCfg) {
        return getPoolEx(poolCfg.getClassType(), poolCfg.getPoolMaxSize(), false);
    }

    /**
     * maxCount and forceTracking apply only when the pool is first created. Later calls get the
     * existing pool unchanged.
     */
    public static ClassPool getPoolEx(Class type, int maxCount, boolean forceTracking) {
        ClassPool pool = (ClassPool) poolRegistry.get(type);
        if (pool == null) {
            System.err.println("Get GPool Is Null _______  " + type.getName());
            pool = new ClassPool(type, maxCount, forceTracking);
            poolRegistry.put(type, pool);
        }
        return pool;
    }



    public ClassPool(Class type, int maxCount, boolean forceTracking) {
        super(maxCount, maxCount);

        // minFreeCount starts at the max, and obtain lowers it to the smallest free count seen, which
        // makes it a low-water mark.
        minFreeCount = maxCount;
        this.objectClass = type;
        this.tracking = forceTracking;
        this.poolRegistry.put(objectClass, this);
        // With a maxCount of 10 this creates and frees 5 objects, so the pool starts with 5 free.
        for (int i = 0; i < maxCount / 2; i++)
            this.free(this.newObject());
    }


    public final void trackObject(Object obj) {
        if (this.tracking)
            this.activeObjects.add(obj);
    }


    @Override
    public void free(Object object) {
        if (object instanceof Actor) {
            Actor act = (Actor) object;
            act.clearActions();
            act.clearListeners();
        }
        super.free(object);
        // Removal is by identity, so an equal but distinct object stays listed.
        this.activeObjects.removeValue(object, true);
    }


    @Override
    public Object newObject() {
        Object object = null;
        try {
            // Not tracked here: obtain tracks what it hands out, and prefilled objects are free.
            object = this.objectClass.getConstructor().newInstance();
        } catch (Exception exception) {
            throw new GdxRuntimeException("Unable to create new instance: " + this.objectClass.getName(), exception);
        }
        try {
            this.objectClass.getDeclaredConstructor().setAccessible(true);
            return object;
        } catch (NoSuchMethodException noSuchMethodException) {
            throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + this.objectClass.getName());
        }
    }


    @Override
    public Object obtain() {
        int free = getFree();
        // With no free object the base pool builds a new one, so this line logs that the pool ran
        // dry.
        if (free == 0) {
            System.err.println("obtain  _______  " + objectClass.getName());
        }
        // Taken before the base obtain removes an object, so it records the free count as it stood
        // before this call.
        minFreeCount = Math.min(free, minFreeCount);
        Object obj = super.obtain();
        this.trackObject(obj);
        return obj;
    }

    public static void freeAllObjects() {
        for (ClassPool pool : ((ObjectMap.Values<ClassPool>) poolRegistry.values())) {
            Array objects = pool.activeObjects;
            // Walks backwards because each free call removes its object from this same array,
            // which would shift later items under a forward index.
            int i = objects.size;
            while (--i >= 0) pool.free(objects.get(i));
        }
    }


}
