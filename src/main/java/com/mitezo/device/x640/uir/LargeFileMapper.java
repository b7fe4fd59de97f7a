/*
 * Copies a byte range from one file into another at a chosen offset, in pieces of at most 256 MB
 * so no single mapping or transfer covers the whole range. mapLargeFile maps matching source and
 * target regions and copies buffer to buffer, leaving the rest of the target as it was.
 * transferFileData first validates the range and recreates the target file, then streams with
 * FileChannel.transferTo; it returns quietly without copying when the target cannot be prepared.
 */
package com.mitezo.device.x640.uir;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class LargeFileMapper {
    private static final long MAX_CHUNK_SIZE = 256L * 1024 * 1024; // 256MB 分块

    /**
     * 超大文件内存映射（通道直接操作）
     */
    public static void mapLargeFile(File sourceFile, File targetFile,
                                    long sourceOffset, long length, long targetOffset) throws IOException {
        try (RandomAccessFile sourceRaf = new RandomAccessFile(sourceFile, "r");
             FileChannel sourceChannel = sourceRaf.getChannel();
             RandomAccessFile targetRaf = new RandomAccessFile(targetFile, "rw");
             FileChannel targetChannel = targetRaf.getChannel()) {

            long remaining = length;
            long currentSourcePos = sourceOffset;
            long currentTargetPos = targetOffset;

            while (remaining > 0) {
                // Each pass handles at most 256 MB; a 600 MB length runs as chunks of 256, 256 and
                // 88 MB.
                long chunkSize = Math.min(remaining, MAX_CHUNK_SIZE);

                // 映射源文件分块（只读）
                MappedByteBuffer srcBuffer = sourceChannel.map(
                        FileChannel.MapMode.READ_ONLY,
                        currentSourcePos,
                        chunkSize
                );

                // 映射目标文件分块（可写）
                MappedByteBuffer dstBuffer = targetChannel.map(
                        FileChannel.MapMode.READ_WRITE,
                        currentTargetPos,
                        chunkSize
                );


                // Both buffers are chunkSize long, so put copies the whole source chunk; a
                // READ_WRITE mapping past the target's end extends the target file to cover it.
                dstBuffer.put(srcBuffer);


                // 更新指针和剩余量
                currentSourcePos += chunkSize;
                currentTargetPos += chunkSize;
                remaining -= chunkSize;
            }
        }
    }


    /**
     * 高效传输文件数据到目标文件
     *
     * @param sourceFile    源文件
     * @param targetFile    目标文件
     * @param sourceOffset  源文件起始位置（字节）
     * @param length        传输数据长度（字节）
     * @param targetOffset  目标文件写入位置（字节）
     * @param overwrite     是否覆盖已存在的目标文件
     * @throws IOException 文件操作异常
     */
    public static void transferFileData(File sourceFile, File targetFile,
                                        long sourceOffset, long length,
                                        long targetOffset, boolean overwrite) throws IOException {
        // Checks run before the target is touched, though validation may already create the
        // target's parent directories.
        validateParameters(sourceFile, targetFile, sourceOffset, length, targetOffset);

        // A false result means the target exists and overwrite is off, or it could not be deleted
        // or created; the call then does nothing and reports no error.
        if (!prepareTargetFile(targetFile, overwrite)) {
            return;
        }

        transferDataInChunks(sourceFile, targetFile, sourceOffset, length, targetOffset);
    }


    /**
     * 参数校验
     */
    private static void validateParameters(File source, File target,
                                           long sourceOffset, long length, long targetOffset) throws IOException {
        if (!source.exists()) {
            throw new FileNotFoundException("源文件不存在: " + source.getAbsolutePath());
        }
        if (!source.canRead()) {
            throw new IOException("源文件不可读: " + source.getAbsolutePath());
        }
        // Zero length is rejected too, and this case throws the unchecked IllegalArgumentException
        // rather than IOException.
        if (sourceOffset < 0 || length <= 0 || targetOffset < 0) {
            throw new IllegalArgumentException("非法参数: 位置和长度必须为非负数");
        }
        // For a 100-byte source, offset 90 with length 20 reaches byte 110 and is refused.
        if (sourceOffset + length > source.length()) {
            throw new IOException("源文件范围超出实际大小");
        }
        // 检查目标目录是否存在
        File targetDir = target.getParentFile();
        if (targetDir != null && !targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("无法创建目标目录: " + targetDir.getAbsolutePath());
        }
    }

    /**
     * 准备目标文件
     */
    private static boolean prepareTargetFile(File target, boolean overwrite) throws IOException {
        if (target.exists()) {
            if (!overwrite) {
                return false;
            }
            if (!target.delete()) {
                return false;
            }
        }
        // With overwrite on, the target always starts empty, so bytes outside the copied range are
        // not kept from an earlier file.
        return target.createNewFile();
    }

    /**
     * 执行分块数据传输
     */
    private static void transferDataInChunks(File source, File target,
                                             long sourceOffset, long remaining, long targetOffset) throws IOException {
        try (RandomAccessFile sourceRaf = new RandomAccessFile(source, "r");
             FileChannel sourceChannel = sourceRaf.getChannel();
             RandomAccessFile targetRaf = new RandomAccessFile(target, "rw");
             FileChannel targetChannel = targetRaf.getChannel()) {

            // transferTo writes at the target channel's position and advances it, so setting it
            // once before the loop keeps later chunks contiguous.
            targetChannel.position(targetOffset);

            long currentOffset = sourceOffset;
            while (remaining > 0) {
                long chunkSize = Math.min(remaining, MAX_CHUNK_SIZE);

                // 零拷贝传输数据
                long transferred = sourceChannel.transferTo(
                        currentOffset,
                        chunkSize,
                        targetChannel
                );

                // transferTo may move fewer bytes than asked, so the loop advances by the count
                // returned; a count of zero is treated as failure so the loop cannot spin forever.
                if (transferred <= 0) {
                    throw new IOException("传输中断于位置: " + currentOffset);
                }

                currentOffset += transferred;
                remaining -= transferred;
            }
        }
    }

}
