package types.bounds;

import jk.n_2;

import qm.g0_2;

import rm.e_2;

import zk.f1_2;

/**
 * Pairs a type parameter with its in and out projections. All three are fixed at construction.
 */
final class TypeParameterProjections {
    private final g0_2 inProjection;
    private final g0_2 outProjection;
    private final f1_2 typeParameter;

    public TypeParameterProjections(f1_2 typeParameter, g0_2 inProjection, g0_2 outProjection) {
        n_2.g(typeParameter, "typeParameter");
        n_2.g(inProjection, "inProjection");
        n_2.g(outProjection, "outProjection");
        this.typeParameter = typeParameter;
        this.inProjection = inProjection;
        this.outProjection = outProjection;
    }

    public final g0_2 getInProjection() {
        return this.inProjection;
    }

    public final g0_2 getOutProjection() {
        return this.outProjection;
    }

    public final f1_2 getTypeParameter() {
        return this.typeParameter;
    }

    /**
     * The result depends only on the two projections, never on the type parameter.
     */
    public final boolean isInvariant() {
        return e_2.a.b(this.inProjection, this.outProjection);
    }
}
