/*
 * Wraps a resource holding a Bitmap so callers get a BitmapDrawable; size, initialization and
 * recycling are passed to the wrapped resource.
 */
package bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import engine.Initializable;
import engine.Resource;
import util.Preconditions;

public final class BitmapDrawableResource implements Resource, Initializable {
    private final Resources resources;
    private final Resource resource;

    private BitmapDrawableResource(Resources resources, Resource resource) {
        this.resources = (Resources)Preconditions.checkNotNull(resources);
        this.resource = (Resource) Preconditions.checkNotNull(resource);
    }

    /**
     * A null resource yields null rather than failing, so a missing result passes through; a null
     * resources still fails the constructor's check.
     */
    public static Resource create(Resources resources, Resource resource) {
        if(resource == null) {
            return null;
        } else {
            return new BitmapDrawableResource(resources, resource);
        }
    }

    @Override
    public Class getResourceClass() {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get() {
        // Assumes the wrapped resource holds a Bitmap; each call makes a new drawable over that
        // bitmap.
        return new BitmapDrawable(this.resources, (Bitmap)this.resource.get());
    }

    @Override
    public int getSize() {
        return this.resource.getSize();
    }

    @Override
    public void initialize() {
        Resource resource = this.resource;
        // Initialization is passed on only when the wrapped resource supports it.
        if(resource instanceof Initializable) {
           ((Initializable)resource).initialize();
        }

    }

    @Override
    public void recycle() {
        this.resource.recycle();
    }
}
