package okio

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
  private val MAX_SIZE = 64 * 1024 // 64 KiB.

  /** Placed in a bucket while [take] removes its first segment. */
  private val LOCK = Segment(ByteArray(0), 0, 0, false, false)

  /**
   * Bucket count is a power of two, so masking the thread id always yields a valid index. For
   * example, 4 processors give highestOneBit(7) = 4 buckets.
   */
  private val HASH_BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

  private val hashBuckets: Array<AtomicReference<Segment?>> =
      Array(HASH_BUCKET_COUNT) { AtomicReference<Segment?>() }

  private val hashBucket: AtomicReference<Segment?>
  get() {
    val threadId = Thread.currentThread().id

    // Pick the bucket for the current thread.
    val hashBucketIndex = (threadId and (HASH_BUCKET_COUNT - 1L)).toInt()
    return hashBuckets[hashBucketIndex]
  }

  @JvmStatic
  fun recycle(segment: Segment) {
    require(segment.next == null && segment.prev == null) { "Failed requirement." }

    if (segment.shared) return // This segment cannot be recycled.

    val hashBucket = hashBucket
    val oldSegment = hashBucket.get()

    if (oldSegment === LOCK) return // A take() is in progress.

    // The head's limit holds the number of bytes pooled in this bucket.
    val oldByteCount = oldSegment?.limit ?: 0

    if (oldByteCount >= MAX_SIZE) return // We're full.

    segment.next = oldSegment
    segment.pos = 0
    // Each pooled segment adds 8192 to the count, so a bucket holds at most 8 segments before the
    // MAX_SIZE check rejects more.
    segment.limit = oldByteCount + 8192

    // If we lost a race and the bucket's value has changed, put it back how we found it!
    if (!hashBucket.compareAndSet(oldSegment, segment)) {
      segment.next = null // Don't let a bad user holding onto the recycled segment hurt us!
    }
  }

  /**
   * Removes the first segment from the current thread's bucket and returns it for reuse. Returns a
   * new segment when the bucket is empty or another take() holds it.
   */
  @JvmStatic
  fun take(): Segment {
    val hashBucket = hashBucket
    // While LOCK is in the bucket, a concurrent take() gets a fresh segment and recycle() drops
    // its segment, so nothing races on first.next.
    val first = hashBucket.getAndSet(LOCK)
    if (first === LOCK) return Segment() // A take() is in progress.
    if (first == null) {
      // Pool is empty; release the lock.
      hashBucket.set(null)
      return Segment()
    }

    // Release the lock, leaving the rest of the list in the bucket.
    hashBucket.set(first.next)
    first.next = null
    // limit held the pool byte count; resetting it hands the caller an empty segment.
    first.limit = 0
    return first
  }
}
