package app.util

import okio.Buffer as i_2
import okio.Sink as M_2
import okio.Timeout as Q_2
import kotlin.Deprecated as a_2

/**
 * Forwards every call to delegate unchanged, so subclasses override only the calls they intercept.
 */
public abstract class DelegatingSink(
  @get:JvmName("delegate")
  public val delegate: M_2,
) : M_2 {
  @a_2("moved to val")
  public fun _deprecated_delegate(): M_2 = delegate

  override fun write(source: i_2, byteCount: Long) {
    delegate.write(source = source, byteCount = byteCount)
  }

  override fun flush() {
    delegate.flush()
  }

  override fun timeout(): Q_2 = delegate.timeout()

  override fun close() {
    delegate.close()
  }

  override fun toString(): String = "${this::class.java.simpleName}($delegate)"
}
