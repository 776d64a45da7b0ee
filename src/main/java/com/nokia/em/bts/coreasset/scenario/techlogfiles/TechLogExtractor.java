/*
 * Unpacks a technical log file into a work directory chosen by sequence number, and collects the
 * files that result. The constructor does all the work. It checks the source's content type, then
 * decompresses gzip, extracts zip, or moves a plain file to the target name. With recursion on,
 * decompressGzip and extractZip call each other for each output that is itself gzip or zip, and
 * deleteIfUnused removes the intermediate archives. Archives the filter accepts are not extracted;
 * they are queued in pendingFiles, which the constructor appends to outputFiles last.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.FileUtils;
import com.nokia.em.poseidon.util.file.FileNames;

public class TechLogExtractor
{
   /**
    * Files handed back by getOutputFiles, in extraction order, with queued archives appended at
    * the end.
    */
   private List<File> outputFiles = new ArrayList<File>();
   /**
    * Archives that extractZip keeps whole; deleteIfUnused checks this list so they survive until
    * they are added to the output.
    */
   private List<File> pendingFiles = new ArrayList<File>();
   private Logger logger = Logger.getLogger(getClass());
   private File sourceFile;
   private int sequence;
   private File workDir;
   private String targetName;
   /**
    * Copy of the target name; extractZip compares it so that an accepted archive with this name is
    * neither queued nor output.
    */
   private final String sourceName;
   private boolean recursive = true;
   /**
    * Receives the upper-cased archive name and the sequence number; true means the archive is kept
    * instead of being extracted.
    */
   private BiPredicate<String, Integer> filter;

   /**
    * Uses recursive extraction and the default isEligible filter.
    */
   public TechLogExtractor(File sourceFile, String targetName, int sequence) throws IOException
   {
      this(sourceFile, targetName, sequence, true);
   }

   public TechLogExtractor(File sourceFile, String targetName, int sequence, boolean recursive)
      throws IOException
   {
      this(sourceFile, targetName, sequence, recursive, null);
   }

   /**
    * All extraction runs inside this constructor, so an I/O error while reading an archive
    * propagates and no instance is returned.
    */
   public TechLogExtractor(File sourceFile, String targetName, int sequence, boolean recursive,
                           BiPredicate<String, Integer> filter) throws IOException
   {
      this.sourceFile = sourceFile;
      this.sequence = sequence;
      this.workDir = FileNames.getWorkDirectory(String.valueOf(this.sequence));
      this.targetName = targetName;
      this.sourceName = targetName;
      this.recursive = recursive;
      if (filter != null)
         this.filter = filter;
      else
         this.filter = this::isEligible;

      // gzip extraction
      if (FileUtils.isGzipFile(this.sourceFile))
         decompressGzip(this.sourceFile);
      // zip extraction
      else if (FileUtils.isZipFile(this.sourceFile))
         extractZip(this.sourceFile, this.targetName);
      //rename uncompressed non zipped file
      else
      {
         // When the names already match, the source file itself is reported and is not moved.
         if (!sourceFile.getName().equals(targetName))
         {
            File targetFile = new File(workDir, targetName);
            // Scheduled for deletion at JVM exit, as every extracted file is, so the work
            // directory does not accumulate output.
            targetFile.deleteOnExit();

            // delete existing target, if needed
            if (targetFile.exists())
            {
               if (!targetFile.delete())
                  logger.error(stringTable[3] + targetName + stringTable[0]);
            }

            // A failed rename is only logged; the target path is still added to the output.
            if (!this.sourceFile.renameTo(targetFile))
               logger.error(stringTable[2] + sourceFile.getName() + stringTable[1] + targetName + stringTable[4]);
            outputFiles.add(targetFile);
         }
         else
            outputFiles.add(this.sourceFile);
      }
      // Runs after all extraction has finished, so queued archives follow every extracted file.
      outputFiles.addAll(pendingFiles);
   }

   /**
    * Default filter applied to archive names.
    * @param fileName upper-cased archive name
    * @param sequence sequence number
    * @return true if the sequence is set and the name matches none of the excluded patterns
    */
   private Boolean isEligible(String fileName, Integer sequence)
   {
      // When called from extractZip, the int sequence field is boxed and is never null. A name is
      // rejected if it matches the pattern or equals the exact name built around the sequence.
      if ((sequence != null) &&
         !fileName.matches(stringTable[19] + sequence + stringTable[17]) && 
         !fileName.equals(stringTable[18] + sequence + stringTable[16]))
         return true;
      return false;
   }

   private void decompressGzip(File gzipFile) throws IOException
   {
      byte[] buffer = new byte[1024];

      // derive the target file name
      String targetFileOnly;
      String name = gzipFile.getName();
      // Names with either prefix and the given suffix take the caller's target name instead of
      // their own.
      if ((name.startsWith(stringTable[10]) || name.startsWith(stringTable[8])) && name.endsWith(stringTable[11]))
         targetFileOnly = targetName;
      else
         targetFileOnly = name;
      // Cuts the name at the last occurrence of the first extension. Otherwise it cuts at the
      // second extension, and appends a suffix when the remaining name lacks a marker.
      if (targetFileOnly.toLowerCase().lastIndexOf(stringTable[14]) != -1)
         targetFileOnly = targetFileOnly.substring(0, targetFileOnly.lastIndexOf(stringTable[13]));
      else
      {
         if (targetFileOnly.toLowerCase().lastIndexOf(stringTable[7]) != -1)
         {
            targetFileOnly = targetFileOnly.substring(0, targetFileOnly.lastIndexOf(stringTable[6]));

            if (targetFileOnly.toLowerCase().lastIndexOf(stringTable[12]) == -1)
               targetFileOnly = targetFileOnly.concat(stringTable[5]);
         }
      }

      File targetFile = new File(workDir, targetFileOnly); 
      targetFile.deleteOnExit();
      // the resources are closed also when reading or writing fails
      try (FileInputStream fis = new FileInputStream(gzipFile);
         GZIPInputStream gis = new GZIPInputStream(fis);
         FileOutputStream fos = new FileOutputStream(targetFile))
      {
         int len = 0;
         while ((len = gis.read(buffer)) > 0)
         {
            fos.write(buffer, 0, len);
         }
      }
      // Nested extraction is wrapped separately, so a failure inside it is logged and this
      // intermediate file is reported instead of the contents.
      try
      {
         if (recursive && FileUtils.isGzipFile(targetFile))
         {
            decompressGzip(targetFile);
            // The intermediate file is removed only after its contents have been fully unpacked.
            deleteIfUnused(targetFile);
         }
         else if (recursive && FileUtils.isZipFile(targetFile))
         {
            extractZip(targetFile, targetFileOnly);
            deleteIfUnused(targetFile);
         }
         else
            outputFiles.add(targetFile);
      }
      catch (IOException ioe)
      {
         logger.error(stringTable[9] + targetFile.getName() + stringTable[15] + ioe.getMessage());
         outputFiles.add(targetFile);
      }
   }

   /**
    * zipFileName can differ from the file's own name, because the constructor passes the target
    * name and decompressGzip passes the name it derived.
    */
   private void extractZip(File zipFile, String zipFileName) throws IOException
   {
      // archives accepted by the filter are kept as they are instead of being extracted
      if (zipFileName.toUpperCase().endsWith(stringTable[21]) && filter.test(zipFileName.toUpperCase(), sequence))
      {
         boolean isCompressed = zipFile.getName().toLowerCase().endsWith(stringTable[23]);
         logger.debug(stringTable[24] + zipFileName);
         // A kept archive whose name has the second suffix, or which carries the source name,
         // leaves no output at all; otherwise it is queued.
         if (isCompressed || zipFile.getName().equals(sourceName))
            return;
         pendingFiles.add(zipFile);
         return;
      }

      // Entries are handled in archive order, and each one is written completely before any
      // archive nested inside it is processed.
      ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
      ZipEntry ze = null;
      FileOutputStream fos = null;
      BufferedOutputStream bos = null;

      while ((ze = zis.getNextEntry()) != null)
      {
         final byte[] buf = new byte[1024];

         // uncompress entry
         File targetFile = new File(workDir, ze.getName()); 
         // skip entries that would be written outside the work directory
         if (!targetFile.getCanonicalPath().startsWith(workDir.getCanonicalPath() + File.separator))
            continue;
         // folders come with the files in them
         if (ze.isDirectory())
            continue;
         // Parent folders must be created here, because directory entries themselves are skipped.
         targetFile.getParentFile().mkdirs();
         targetFile.deleteOnExit();
         fos = new FileOutputStream(targetFile);
         bos = new BufferedOutputStream(fos, buf.length);
         int length;
         // A return of -1 marks the end of the current entry, not of the whole archive, so the
         // loop copies exactly one entry.
         while ((length = zis.read(buf, 0, buf.length)) != -1)
            bos.write(buf, 0, length);

         bos.flush();
         bos.close();
         fos.close();

         try
         {
            if (recursive && FileUtils.isZipFile(targetFile))
            {
               extractZip(targetFile, targetFile.getName());
               deleteIfUnused(targetFile);
            }
            else if (recursive && FileUtils.isGzipFile(targetFile))
            {
               decompressGzip(targetFile);
               deleteIfUnused(targetFile);
            }
            else
               outputFiles.add(targetFile);
         }
         catch (IOException ioe)
         {
            logger.error(stringTable[22] + targetFile.getName() + stringTable[20] + ioe.getMessage());
            outputFiles.add(targetFile);
         }
      }
      zis.close();
   }

   private void deleteIfUnused(File extractedFile)
   {
      // Queued archives stay on disk because callers still receive them. Other intermediate files
      // are deleted now, or at exit if deletion fails.
      if (!pendingFiles.contains(extractedFile))
         if (!extractedFile.delete())
            extractedFile.deleteOnExit();
   }

   public List<File> getOutputFiles()
   {
      // Returns the live list, so changes made by the caller affect this instance.
      return outputFiles;
   }

   public File getSourceFile()
   {
      return sourceFile;
   }

   private static final String keyA;
   private static final String keyB;
   private static final String keyC;
   private static final String keyD;
   private static final String keyE;
   private static final String[] stringTable;
   /**
    * Built once when the class loads; the extraction code reads entries by fixed index.
    */
   static
   {
      keyC = decode("");
      keyB = decode("");
      keyE = decode("");
      keyD = decode("");
      keyA = decode("");
      stringTable = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""), decode("")
      };
   }

   /**
    * Each character is XORed with a key chosen by its index modulo 5; for example, index 7 gives 7
    * % 5 = 2 and key 6. Because XOR is its own inverse, applying the same pattern twice restores
    * the input. The result is interned.
    */
   private static String decode(String text)
   {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int k;
         switch (i % 5)
         {
            case 0:
               k = 58;
               break;
            case 1:
               k = 58;
               break;
            case 2:
               k = 6;
               break;
            case 3:
               k = 53;
               break;
            default:
               k = 31;
         }
         chars[i] = (char) (chars[i] ^ k);
      }
      return new String(chars).intern();
   }

}
