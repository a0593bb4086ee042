/*
 * Copies every entry of the input jar into a new jar under the same name. Only class files are
 * rewritten, through an ASM ClassRemapper that swaps the FROM prefix in type names for TO; other
 * entries are copied byte for byte. Both streams close when the loop ends or an entry fails.
 */
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step: the kotlin-android-extensions compiler plugin on Maven Central is built for the
 * embeddable compiler (org.jetbrains.kotlin.com.intellij.*), while kotlin-maven-plugin runs the plain
 * compiler (com.intellij.*). This copies the jar with that package prefix relocated.
 * Arguments: input jar, output jar.
 */
public class RelocateAndroidExtensions {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/";
    static final String TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // For example, org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement, and names without the prefix pass unchanged.
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // On a ZipInputStream this reads only up to the end of the current entry.
                byte[] data = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // Flag 0 recomputes neither frames nor max sizes, so those read from the input
                    // are written back unchanged.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                }
                // A fresh entry drops the old sizes and CRC, which no longer match the remapped
                // bytes.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
