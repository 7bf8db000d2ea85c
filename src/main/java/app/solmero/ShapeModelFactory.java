/*
 * Holds twelve untyped slots used in two unrelated ways, picked by the constructor argument. With
 * argument 1 the slots get shape defaults: rounded corner treatments, zero absolute sizes and
 * plain edge treatments, which buildShapeAppearance copies one to one into a new ShapeModel. Any
 * other argument, including the 0 used by the lazy getInstance singleton, turns the slots into app
 * state: a send-logs flag and lists for photo names, paths and other data, read and written
 * through the plain accessors at the end.
 */
package app.solmero;

import app.shape.AbsoluteSize;
import app.shape.CornerSize;
import app.shape.CutCorner;
import app.shape.EdgeTreatment;
import app.shape.RoundedCorner;
import app.shape.ShapeModel;
import app.util.CornerTreatment;

import java.util.ArrayList;

public final class ShapeModelFactory {
    public Object topLeftCorner;
    public Object bottomRightCorner;
    public Object bottomLeftCorner;
    public Object topRightCorner;
    public Object topLeftSize;
    public Object topRightSize;
    public Object bottomRightSize;
    public Object bottomLeftSize;
    public Object topLeftEdge;
    public Object topRightEdge;
    public Object bottomRightEdge;
    public Object bottomLeftEdge;

    // Variant 0 reuses the fields as a flag and four lists.
    public ShapeModelFactory(int variant) {
        // Only 1 selects the shape defaults; every other value takes the default branch, which
        // sets five slots and leaves topRightCorner, bottomRightSize, bottomLeftSize and the four
        // edge slots null.
        switch (variant) {
            case 1:
                this.topLeftCorner = new RoundedCorner();
                this.topRightCorner = new RoundedCorner();
                this.bottomRightCorner = new RoundedCorner();
                this.bottomLeftCorner = new RoundedCorner();
                // Every corner gets its own AbsoluteSize and RoundedCorner instance, so no two
                // slots share an object.
                this.topLeftSize = new AbsoluteSize(0.0f);
                this.topRightSize = new AbsoluteSize(0.0f);
                this.bottomRightSize = new AbsoluteSize(0.0f);
                this.bottomLeftSize = new AbsoluteSize(0.0f);
                this.topLeftEdge = new EdgeTreatment();
                this.topRightEdge = new EdgeTreatment();
                this.bottomRightEdge = new EdgeTreatment();
                this.bottomLeftEdge = new EdgeTreatment();
                return;
            default:
                this.topLeftCorner = Boolean.FALSE;
                this.bottomRightCorner = new ArrayList();
                this.bottomLeftCorner = new ArrayList();
                this.topLeftSize = new ArrayList();
                this.topRightSize = new ArrayList();
                return;
        }
    }

    /**
     * instanceof is false for null and for other CornerTreatment types, so those return with no
     * effect; matching instances only have getClass() called on them.
     */
    public static void checkCornerTreatment(CornerTreatment treatment) {
        if (treatment instanceof RoundedCorner) {
            ((RoundedCorner) treatment).getClass();
            return;
        }
        if (treatment instanceof CutCorner) {
            ((CutCorner) treatment).getClass();
        }
    }

    /**
     * Each slot is cast to its shape type, so calling this on an app-state instance throws
     * ClassCastException at the first cast, because topLeftCorner there holds a Boolean; null
     * slots pass through as null.
     */
    public ShapeModel buildShapeAppearance() {
        ShapeModel shapeAppearanceModel = new ShapeModel(0);
        shapeAppearanceModel.topLeftCorner = (CornerTreatment) this.topLeftCorner;
        shapeAppearanceModel.topRightCorner = (CornerTreatment) this.topRightCorner;
        shapeAppearanceModel.bottomRightCorner = (CornerTreatment) this.bottomRightCorner;
        shapeAppearanceModel.bottomLeftCorner = (CornerTreatment) this.bottomLeftCorner;
        shapeAppearanceModel.topLeftSize = (CornerSize) this.topLeftSize;
        shapeAppearanceModel.topRightSize = (CornerSize) this.topRightSize;
        shapeAppearanceModel.bottomRightSize = (CornerSize) this.bottomRightSize;
        shapeAppearanceModel.bottomLeftSize = (CornerSize) this.bottomLeftSize;
        shapeAppearanceModel.topLeftEdge = (EdgeTreatment) this.topLeftEdge;
        shapeAppearanceModel.topRightEdge = (EdgeTreatment) this.topRightEdge;
        shapeAppearanceModel.bottomRightEdge = (EdgeTreatment) this.bottomRightEdge;
        shapeAppearanceModel.bottomLeftEdge = (EdgeTreatment) this.bottomLeftEdge;
        return shapeAppearanceModel;
    }

    public static ShapeModelFactory instance;

    /**
     * synchronized makes concurrent first calls create just one instance; it is always built with
     * argument 0, so the singleton is the app-state form and never the shape form.
     */
    public static synchronized ShapeModelFactory getInstance() {
        if (instance == null) {
            instance = new ShapeModelFactory(0);
        }
        return instance;
    }

    /**
     * Leaves every slot null, so the getters return null until their setters run.
     */
    public ShapeModelFactory() {}

    // App state of variant 0: topLeftCorner send-logs flag, bottomLeftCorner/bottomRightCorner photo
    // paths/names, topRightCorner measures, topLeftSize sizes, topRightSize classes, bottomRightSize
    // chosen accessories, bottomLeftSize chosen class, edges default and custom length/width.
    public void setSendLogs(boolean send) { topLeftCorner = send; }
    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through here.
     */
    public void setPhotoPaths(ArrayList paths) { bottomLeftCorner = paths; }
    public void setPhotoNames(ArrayList names) { bottomRightCorner = names; }
    /**
     * Casts without checking, so a non-list put into the public bottomRightCorner field by other
     * code would throw ClassCastException here.
     */
    public ArrayList getPhotoNames() { return (ArrayList) bottomRightCorner; }
    public Object getMeasures() { return topRightCorner; }
    public void setMeasures(Object measures) { topRightCorner = measures; }
    public Object getAccessories() { return bottomRightSize; }
    public void setAccessories(Object accessories) { bottomRightSize = accessories; }
    public Object getSelectedClass() { return bottomLeftSize; }
    public void setSelectedClass(Object selectedClass) { bottomLeftSize = selectedClass; }
}
