/*
 * Base for function references. It stores the receiver, owner class, name, signature, arity and
 * flags, and bases equality and hashing on all of them, so two references to the same function on
 * equal receivers are equal. getOwner turns the owner class into a reflection container, and
 * toString renders through Reflection.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

import kotlin.reflect.KDeclarationContainer;

public class FunctionReferenceBase implements FunctionWithArity, Serializable {
    protected final Object receiver;
    private final int arity;
    private final boolean isTopLevel;
    private final String name;
    private final Class owner;
    private final String signature;
    private final int flags;

    public FunctionReferenceBase(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        // the lowest bit marks a top-level owner, the remaining bits are the flags
        this.isTopLevel = (flags & 1) == 1;
        this.arity = arity;
        // The shift drops the top-level bit; for example, flags 5 gives isTopLevel true and stored
        // flags 2.
        this.flags = flags >> 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FunctionReferenceBase)) {
            return false;
        }
        FunctionReferenceBase other = (FunctionReferenceBase) obj;
        // receiver and owner may be null and are compared null-safely, while name and signature
        // are dereferenced directly.
        return this.isTopLevel == other.isTopLevel && this.arity == other.arity && this.flags == other.flags && Intrinsics.areEqual(this.receiver, other.receiver) && Intrinsics.areEqual(this.owner, other.owner) && this.name.equals(other.name) && this.signature.equals(other.signature);
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    public KDeclarationContainer getOwner() {
        Class cls = this.owner;
        if (cls == null) {
            return null;
        }
        // A top-level owner becomes a package container and any other owner a KClass; a null owner
        // gives null.
        return this.isTopLevel ? Reflection.declarationContainer(cls) : Reflection.kotlinClass(cls);
    }

    public int hashCode() {
        Object obj = this.receiver;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Class cls = this.owner;
        // Each field is folded in with the multiplier 31. 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false, and a null receiver or owner adds 0.
        return (((((((((((cls == null ? 0 : cls.hashCode()) + (hashCode * 31)) * 31) + this.name.hashCode()) * 31) + this.signature.hashCode()) * 31) + (this.isTopLevel ? 1231 : 1237)) * 31) + this.arity) * 31) + this.flags;
    }

    public String toString() {
        return Reflection.renderLambdaToString(this);
    }
}
