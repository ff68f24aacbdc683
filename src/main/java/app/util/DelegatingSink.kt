/*
 * Forwards every Sink call (write, flush, timeout, close) unchanged to the wrapped delegate, so a
 * subclass overrides only the calls it needs to intercept.
 */
package app.util

import okio.Buffer
import okio.Sink
import okio.Timeout
import kotlin.Deprecated

public abstract class DelegatingSink(
  @get:JvmName("delegate")
  public val delegate: Sink,
) : Sink {
  @Deprecated("moved to val")
  public fun _deprecated_delegate(): Sink = delegate

  override fun write(source: Buffer, byteCount: Long) {
    delegate.write(source = source, byteCount = byteCount)
  }

  override fun flush() {
    delegate.flush()
  }

  override fun timeout(): Timeout = delegate.timeout()

  override fun close() {
    delegate.close()
  }

  /**
   * Prints the concrete subclass name around the delegate's own string.
   */
  override fun toString(): String = "${this::class.java.simpleName}($delegate)"
}
