/*
 * Writes src/main/res/values/public.xml from two inputs: the hand-kept R.java and the resources
 * under res/. definedNames collects a "type/name" key for every resource that res/ defines. main
 * then walks each nested class of R, reads its "name = number" fields and emits a public entry for
 * each one res/ defines. Ids are the exception and are always emitted, together with an id
 * declaration. A previous public.xml is skipped while scanning, so its entries never count as
 * definitions.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource name that res/ defines to the number that R.java gives it, so that
 * aapt's resource table agrees with the hand-kept R class. Writes src/main/res/values/public.xml
 * (generated, not tracked); every R.id name is declared there as an id too.
 */
public class ResourcePins {

    public static void main(String[] args) throws IOException {
        // The project root is the first argument if one is given, else the working directory.
        Path root = Paths.get(args.length > 0 ? args[0] : ".");
        Path res = root.resolve("src/main/res");
        String r = new String(Files.readAllBytes(root.resolve("src/main/java/com/telvetra/app/qlearn/teacher/R.java")),
                StandardCharsets.UTF_8);
        Set<String> defined = definedNames(res);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The lazy body ends at the first line holding only a closing brace. Styleable is skipped
        // because its fields are attribute arrays and indices, not resource numbers.
        Matcher cls = Pattern.compile("static final class (\\w+) \\{(.*?)\\n\\s*\\}", Pattern.DOTALL).matcher(r);
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("styleable")) {
                continue;
            }
            // Only decimal values are read; a hex literal would match just its leading 0.
            Matcher field = Pattern.compile("(\\w+)\\s*=\\s*(\\d+)").matcher(cls.group(2));
            while (field.find()) {
                String name = field.group(1);
                // Pads to eight hex digits, e.g. 2131230720 gives 0x7f080000.
                String id = String.format("0x%08x", Long.parseLong(field.group(2)));
                if (type.equals("id")) {
                    // An id gets an item declaration, so it exists for aapt even when no layout
                    // creates it, and it skips the defined check.
                    out.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
                } else if (!defined.contains(type + "/" + name)) {
                    // Other types are pinned only if res/ defines them, since aapt rejects a
                    // public entry for an undefined resource.
                    continue;
                }
                out.append("    <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        out.append("</resources>\n");
        Files.createDirectories(res.resolve("values"));
        Files.write(res.resolve("values/public.xml"), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** type/name of each resource that a file or a values entry under res/ defines. */
    private static Set<String> definedNames(Path res) throws IOException {
        Set<String> names = new HashSet<>();
        // Captures the text on both sides of name= so that an item's type attribute is found in
        // either position.
        Pattern value = Pattern.compile("<(string|color|style|integer|attr|dimen|array|string-array|integer-array|bool|drawable|item)\\b([^>]*?)\\bname=\"([\\w.]+)\"([^>]*)>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Drops qualifiers, e.g. drawable-hdpi becomes drawable and values-zh becomes
                // values.
                String dir = f.getParent().getFileName().toString().split("-")[0];
                String file = f.getFileName().toString();
                if (dir.equals("values")) {
                    if (file.equals("public.xml")) {
                        continue;
                    }
                    Matcher m = value.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                    while (m.find()) {
                        String tag = m.group(1);
                        if (tag.equals("item")) {
                            Matcher t = itemType.matcher(m.group(2) + m.group(4));
                            // Items without a type attribute, such as style or array children,
                            // define nothing.
                            if (!t.find()) {
                                continue;
                            }
                            tag = t.group(1);
                        }
                        if (tag.endsWith("array")) {
                            // Turns string-array and integer-array into array, the class R uses
                            // for them.
                            tag = "array";
                        }
                        // Dots become underscores as in R field names, e.g. a style named A.B
                        // gives style/A_B.
                        names.add(tag + "/" + m.group(3).replace('.', '_'));
                    }
                } else {
                    // The name ends at the first dot, e.g. foo.9.png gives drawable/foo.
                    names.add(dir + "/" + file.substring(0, file.indexOf('.')));
                }
            }
        }
        return names;
    }
}
