// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type (host stub, not the product).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
