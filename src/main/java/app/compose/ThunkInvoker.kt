/*
 * Packs several unrelated deferred actions into one function object: the constructor fixes a
 * target and a kind, and each call casts the target to the type that kind expects and runs the
 * matching branch. A target of the wrong type for its kind fails with a ClassCastException only at
 * call time. Several branches build kotlinx.serialization descriptors, while the lower kinds act
 * on lifecycle, snapshot and span objects.
 */
package app.compose

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.lifecycle.j
import androidx.lifecycle.l0_2
import androidx.lifecycle.w0_2
import descriptors.ContextualDescriptor
import descriptors.DescriptorImpl
import descriptors.PolymorphicKinds
import descriptors.StructureKinds
import internals.DescriptorSupport
import internals.SingletonSerializer
import internals.TypeReferenceImpl
import java.util.ArrayList
import platform.LifecycleHost
import savedstate.registry.LifecycleRestorer
import serializers.PolymorphicTypeSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * Runs one of several small actions on the captured target, chosen by [kind].
 */
@OptIn(InternalSerializationApi::class)
class ThunkInvoker(val target: Any, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0  -> ShaderBrushSpan.a(target as ShaderBrushSpan)
        1  -> {
            val owner = target as LifecycleHost
            // Registers a kind-0 LifecycleRestorer, built from the same host, as an observer on
            // that host's own lifecycle.
            owner.lifecycle.addObserver(LifecycleRestorer(owner, 0))
            Unit
        }
        2  -> SnapshotStateObserver.a(target as SnapshotStateObserver)
        3  -> { (target as j).b = null; Unit }
        4  -> l0_2.j(target as w0_2)
        5  -> {
            val serializer = target as PolymorphicTypeSerializer
            // Builds an open polymorphic descriptor with no type parameters, then wraps it
            // together with the serializer's base class as a contextual descriptor.
            val descriptor = buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKinds.open,
                *arrayOf(),
                androidx.compose.runtime.snapshots.a_2(
                    serializer,
                    3
                )
            )
            ContextualDescriptor(descriptor, serializer.baseClass)
        }
        // Only the first list element is used; an empty list throws IndexOutOfBoundsException.
        6  -> ((target as ArrayList<*>)[0] as TypeReferenceImpl).resolve()
        7  -> { val descriptor = target as DescriptorImpl; DescriptorSupport.combine(descriptor, descriptor.typeParameters) }
        else -> buildSerialDescriptor(
            "kotlin.Unit",
            StructureKinds.objectKind,
            *arrayOf(),
            androidx.compose.runtime.snapshots.a_2(
                target as SingletonSerializer,
                5
            )
        )
    }
}
