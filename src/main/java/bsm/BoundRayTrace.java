/*
 * Walks the straight segment from a start point to an end point in steps. Each step ends where the
 * segment next crosses a whole-number plane on x, y or z, or at the end point. set copies the
 * points into oldPoint, newPoint and target. Each call to next moves newPoint to the next crossing
 * and keeps the previous point in oldPoint, and the length and getT methods then read that current
 * step.
 */
package bsm;

import paulscode.sound.Vector3D;

import unnamed.ajn;
import unnamed.ajq;
import unnamed.ajs;

public class BoundRayTrace
{
    public BoundRayTrace() {}
    
    public BoundRayTrace(Vector3D start, Vector3D end)
    {
        this.set(start, end);
    }
    
    private final Vector3D oldPoint = new Vector3D();
    private final Vector3D newPoint = new Vector3D();
    private final Vector3D target   = new Vector3D();
    
    public void set(Vector3D start, Vector3D end)
    {
        oldPoint.set(start);
        newPoint.set(start);
        target.set(end);
    }
    
    /**
     * Gives the next whole number past sc toward ec, capped at ec. From 0.5 toward 2.5 this gives
     * 1, from 1.0 toward 2.5 it gives 2, and from 1.0 toward -3 it gives 0.
     */
    private float getNextBoundValue(float sc, float ec)
    {
        if(ec == sc)
        {
            return ec;
        }
        
        float value;
        
        if(ec > sc)
        {
            value = BSModMathHelper.floor_float(sc) + 1;
            value = value > ec ? ec : value;
        }
        else
        {
            value = BSModMathHelper.ceil_float(sc) - 1;
            value = value < ec ? ec : value;
        }
        
        return value;
    }
    
    /**
     * Fraction of the way from sc to ec at value: 1 when the axis does not move or value has
     * reached ec, and 0 when value has not passed sc.
     */
    private float getBoundRatio(float value, float sc, float ec)
    {
        if(ec == sc || (ec > sc && value >= ec) || (ec < sc && value <= ec))
        {
            return 1.0F;
        }
        else if((ec > sc && value <= sc) || (ec < sc && value >= sc))
        {
            return 0.0F;
        }
        else
            return (value - sc) / (ec - sc);
    }
    
    public boolean next()
    {
        // Returns false once the previous step has reached target, so a loop on next stops after
        // the final step.
        if(newPoint.equals(target))
        {
            return false;
        }
        
        oldPoint.set(newPoint);
        
        newPoint.x = getNextBoundValue(oldPoint.x, target.x);
        newPoint.y = getNextBoundValue(oldPoint.y, target.y);
        newPoint.z = getNextBoundValue(oldPoint.z, target.z);
        
        float x_t = getBoundRatio(newPoint.x, oldPoint.x, target.x);
        float y_t = getBoundRatio(newPoint.y, oldPoint.y, target.y);
        float z_t = getBoundRatio(newPoint.z, oldPoint.z, target.z);
        
        // The axis whose plane is crossed first sets the step, and the other axes are placed on
        // the line at that fraction. From (0.5, 0.5, 0.5) toward (2.5, 1.2, 0.5), x_t is 0.25, y_t
        // is about 0.71 and z_t is 1, so the new point is (1, 0.675, 0.5).
        float next_t = BSModMathHelper.min3(x_t, y_t, z_t);
        
        if(x_t != next_t)
        {
            newPoint.x = oldPoint.x + (target.x - oldPoint.x) * next_t;
        }
        
        if(y_t != next_t)
        {
            newPoint.y = oldPoint.y + (target.y - oldPoint.y) * next_t;
        }
        
        if(z_t != next_t)
        {
            newPoint.z = oldPoint.z + (target.z - oldPoint.z) * next_t;
        }
        
        return true;
    }
    
    /**
     * Distance covered by the step that next just took.
     */
    public float length()
    {
        return Vector3D.length(oldPoint, newPoint);
    }
    
    /* intersection with an AABB */
    public float length(float lx, float ly, float lz, float ux, float uy, float uz)
    {
        ajn aabb = ajn.a().a(lx, ly, lz, ux, uy, uz);
        
        ajs newVec = ajs.a().a(newPoint.x, newPoint.y, newPoint.z);
        ajs oldVec = ajs.a().a(oldPoint.x, oldPoint.y, oldPoint.z);
        
        ajq entry = aabb.a(oldVec, newVec);
        ajq exit = aabb.a(newVec, oldVec);
        
        // Returns 0 when either call on the box, made with the step's two points in both orders,
        // gives null.
        if(entry != null && exit != null)
        {
            return (float)entry.f.d(exit.f);
        }
        else
            return 0.0F;
    }
    
    /**
     * Smaller x of the step's two ends; for example, a step from x 2.0 down to 1.4 gives 1.4.
     */
    public float getTx()
    {
        return oldPoint.x < newPoint.x ? oldPoint.x : newPoint.x;
    }
    
    public float getTy()
    {
        return oldPoint.y < newPoint.y ? oldPoint.y : newPoint.y;
    }
    
    public float getTz()
    {
        return oldPoint.z < newPoint.z ? oldPoint.z : newPoint.z;
    }
}
