// Ticket documents of the app backend stub: the ticket of a paid reservation as HTML and as a
// one-page PDF written by hand, both carrying a control code derived from the reservation.
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.Shop.Res;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import static stubs.backend.BackendStub.Json.objAt;
import static stubs.backend.BackendStub.Json.str;

final class Tickets {

    private Tickets() {
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lines printed on a ticket. */
    static List<String> lines(Res r, Data data) {
        JsonObject b = r.body;
        JsonObject person = b.getAsJsonObject("person");
        JsonObject traveller = b.getAsJsonObject("travellerInformation");
        List<String> out = new ArrayList<>();
        out.add(str(b, "productName"));
        if (b.has("origin") && b.has("destination")) {
            out.add(str(b.getAsJsonObject("origin"), "name") + " - " + str(b.getAsJsonObject("destination"), "name")
                    + ("RETOUR".equals(str(b, "tripTypeCode")) ? " und zurück" : ""));
        }
        JsonObject zones = objAt(b, "zoneInformation");
        if (zones != null) {
            out.add(str(zones, "zoneDisplayText"));
        }
        out.add(str(person, "firstName") + " " + str(person, "lastName") + ", " + str(person, "birthDate"));
        String cls = str(objAt(data.tariff, "classTexts"), str(traveller, "classTypeCode"));
        String fare = str(objAt(data.tariff, "reductionTexts"), str(traveller, "reductionCode"));
        out.add((cls == null ? "" : cls + ", ") + (fare == null ? "" : fare));
        out.add("Gültig " + pretty(str(b, "validFrom")) + " bis " + pretty(str(b, "validTo")));
        out.add(String.format("CHF %.2f", r.price / 100.0));
        out.add("Reservation " + r.id);
        out.add("Kontrollcode " + code(r, data));
        return out;
    }

    static String code(Res r, Data data) {
        return HexFormat.of().formatHex(sha256(r.id + "|" + data.setting("signKey"))).substring(0, 16).toUpperCase();
    }

    static String html(Res r, Data data) {
        StringBuilder s = new StringBuilder("<html><body><div class=\"ticket\">");
        for (String line : lines(r, data)) {
            s.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;")).append("</p>");
        }
        return s.append("</div></body></html>").toString();
    }

    /** A one-page PDF 1.4 with the ticket lines in Helvetica. */
    static byte[] pdf(Res r, Data data) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
        for (String line : lines(r, data)) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        byte[] stream = text.toString().getBytes(StandardCharsets.ISO_8859_1);
        List<String> objects = List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length + " >>\nstream\n" + new String(stream, StandardCharsets.ISO_8859_1) + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        offsets.forEach(o -> x.append(String.format("%010d 00000 n \n", o)));
        x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static String pretty(String iso) {
        LocalDateTime t = LocalDateTime.parse(iso);
        return String.format("%02d.%02d.%d %02d:%02d", t.getDayOfMonth(), t.getMonthValue(), t.getYear(), t.getHour(), t.getMinute());
    }
}
