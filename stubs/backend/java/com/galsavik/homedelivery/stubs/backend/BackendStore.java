// Stands in for the delivery backend's data and rules: riders, sessions, orders and the rest, in memory,
// seeded from stubs/backend/data.json. Each reply is computed from the request and this store; tests
// read what it holds and recorded (the public fields) and call reset().
package com.galsavik.homedelivery.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class BackendStore {

    static final String AUTH_FAILED = "JioHD_Webx_101", NO_SESSION = "JioHD_Webx_102", ORDER_EXPIRED = "JioHD_Webx_103";
    /** Not a code of the app: a request the rules refuse. */
    static final String REFUSED = "JioHD_Webx_400";
    private static final Map<String, String> DEDUPE_COLOURS = Map.of("ZSTATGRN", "#2E7D32", "ZSTATAMB", "#F9A825", "ZSTATRED", "#C62828");

    public final List<JsonObject> riders = new ArrayList<>(), orders = new ArrayList<>(), auditTrail = new ArrayList<>(),
            tlNotifications = new ArrayList<>(), crossSells = new ArrayList<>();
    /** Session token to BikerID. */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** Decrypted request payloads by service name, in arrival order. */
    public final Map<String, List<JsonObject>> recorded = new HashMap<>();
    /** Uploaded delivery photos by OrderID. */
    public final Map<String, byte[]> photos = new HashMap<>();
    /** Reply texts that replace a service's own inner reply, by service name (e.g. an error page). */
    public final Map<String, String> replies = new HashMap<>();
    private final Path file;
    private final Random random = new Random();
    private JsonObject data;

    public BackendStore(Path file) {
        this.file = file;
        reset();
    }

    /** Back to the data file's state; recorded requests, photos, replaced replies and cross-sell orders are dropped. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        fill(riders, "Riders");
        fill(orders, "Orders");
        fill(auditTrail, "AuditTrail");
        fill(tlNotifications, "TLNotifications");
        sessions.clear();
        for (JsonElement session : data.getAsJsonArray("Sessions")) {
            sessions.put(s(session.getAsJsonObject(), "SessionID"), i(session.getAsJsonObject(), "BikerID"));
        }
        for (JsonObject order : orders) {
            order.add("OrderConfig", data.getAsJsonObject("Configs").getAsJsonObject(s(order, "Kind")).deepCopy());
            order.add("GroupColor", data.getAsJsonObject("Colors").getAsJsonObject(s(order, "Color")).deepCopy());
            order.addProperty("OrderDate", day(i(order, "OrderDay"), "dd MMM yyyy"));
        }
        crossSells.clear();
        recorded.clear();
        photos.clear();
        replies.clear();
    }

    public synchronized JsonObject rider(int bikerId) {
        return riders.stream().filter(r -> i(r, "BikerID") == bikerId).findFirst().orElse(null);
    }

    public synchronized JsonObject order(String orderId) {
        return orders.stream().filter(o -> s(o, "OrderID").equals(orderId)).findFirst().orElse(null);
    }

    /** The inner reply of a service, or null when a zone service comes without a live session. */
    synchronized JsonObject call(String service, String token, JsonObject in) {
        recorded.computeIfAbsent(service, k -> new ArrayList<>()).add(in);
        if (service.equals("Authenticate")) {
            return login(in);
        }
        Integer bikerId = sessions.get(token);
        JsonObject r = bikerId == null ? null : rider(bikerId);
        if (r == null) {
            return service.equals("IsValidSession") ? fail(NO_SESSION, "Your session has ended. Please log in again.") : null;
        }
        int biker = bikerId;
        JsonObject out;
        switch (service) {
            case "IsValidSession":
                return profile(r);
            case "GetPendingOrders":
                out = list(biker, "pending");
                out.add("DashboardDetails", dashboard(r));
                for (JsonObject note : tlNotifications) {
                    if (i(note, "BikerID") == biker) {
                        tlNotifications.remove(note);
                        out.add("TLNotification", note);
                        break;
                    }
                }
                return out;
            case "GetAcceptedOrders":
                out = list(biker, "accepted");
                out.add("DashboardDetails", dashboard(r));
                return out;
            case "GetCompletedOrders":
                return list(biker, "completed");
            case "GetUnallocatedOrders":
                List<JsonObject> open = new ArrayList<>();
                for (JsonElement order : list(biker, "unallocated").getAsJsonArray("OrderDetails")) {
                    if (s(in, "MerchantID").isEmpty() || s(in, "MerchantID").equals(s(order.getAsJsonObject(), "MerchantID"))) {
                        open.add(order.getAsJsonObject());
                    }
                }
                return ok(open.size() + " order(s)", "OrderDetails", byDistance(open, in, "AddressLat", "AddressLong"));
            case "GetMerchantList":
                List<JsonObject> merchants = new ArrayList<>();
                data.getAsJsonArray("Merchants").forEach(m -> merchants.add(m.getAsJsonObject()));
                return ok("", "MerchantList", byDistance(merchants, in, "Lat", "Long"));
            case "UpdateOrderStatus":
                return updateOrderStatus(r, in);
            case "UpdateCrossSellOrder":
                return sellCrossSell(r, in);
            case "ResendCustomerOTP":
            case "ResendEntMobileOTP":
            case "ResendCrossSellMobileOTP":
                return resendOtp(service, r, in);
            case "GetSlotsByArea":
                return slots(i(in, "AreaID"));
            case "ValidateORN":
                return validateOrn(r, in);
            case "GetLeadAuditTrail":
                JsonArray customer = new JsonArray(), user = new JsonArray();
                for (JsonObject entry : auditTrail) {
                    if (i(entry, "LeadID") == i(in, "LeadID")) {
                        ("Customer".equals(s(entry, "Trail")) ? customer : user).add(entry);
                    }
                }
                out = ok("", "CustomerCommentsTrail", customer);
                out.add("UserCommentsTrail", user);
                return out;
            case "GetActivityLogs":
                return activityLogs(biker);
            case "MarkAttendance":
                return markAttendance(r, in);
            case "LogOutBiker":
                sessions.remove(token);
                r.addProperty("IsUserPresent", false);
                return ok("Logged out.");
            case "GetCrossSellProducts":
                JsonArray products = new JsonArray();
                data.getAsJsonArray("CrossSellProducts").forEach(p -> {
                    if (b(p.getAsJsonObject(), "IsActive")) products.add(p);
                });
                return ok("", "lstCrossSellProductDataModel", products);
            case "InitiateIVRCall":
            case "GetCallPatchStatus":
            case "UpdateCallPatch":
                return callPatch(service, r, in);
            case "ChangePassword":
                return changePassword(r, in);
            case "UpdateDirectSell":
                String iccid = s(in, "ICCID");
                if (!iccid.matches("\\d{20}")) {
                    return fail(REFUSED, "The ICCID must have 20 digits.");
                }
                List<JsonObject> sells = recorded.get(service);
                for (JsonObject earlier : sells.subList(0, sells.size() - 1)) {
                    if (iccid.equals(s(earlier, "ICCID"))) {
                        return fail(REFUSED, "ICCID " + iccid + " is already sold.");
                    }
                }
                return ok("ICCID " + iccid + " sold in circle " + s(in, "CircleCode") + ".");
            case "UpdateBikerLocation":
                JsonArray fixes = in.getAsJsonArray("lstLocationUpdateRequest");
                return ok((fixes == null ? 0 : fixes.size()) + " location(s) saved.");
            default:
                return fail(REFUSED, "Unknown service " + service + ".");
        }
    }

    /** The enterprise photo upload: a plain CommonOutputModel reply. */
    synchronized JsonObject uploadPhoto(String token, Map<String, String> fields) {
        JsonObject in = new JsonObject();
        fields.forEach((name, value) -> {
            if (!name.equals("file")) in.addProperty(name, value);
        });
        byte[] photo = fields.getOrDefault("file", "").getBytes(StandardCharsets.ISO_8859_1);
        in.addProperty("FileSize", photo.length);
        recorded.computeIfAbsent("UploadDeliveryPhoto", k -> new ArrayList<>()).add(in);
        Integer bikerId = sessions.get(token);
        if (bikerId == null) {
            return fail(NO_SESSION, "Your session has ended. Please log in again.");
        }
        if (mine(bikerId, s(in, "OrderID"), "accepted") == null) {
            return fail(ORDER_EXPIRED, "Order " + s(in, "OrderID") + " is not among your accepted orders.");
        }
        if (photo.length == 0) {
            return fail(REFUSED, "The photo is empty.");
        }
        photos.put(s(in, "OrderID"), photo);
        return ok("Photo saved for order " + s(in, "OrderID") + ".");
    }

    private JsonObject login(JsonObject in) {
        JsonObject r = riders.stream().filter(x -> s(x, "UserName").equalsIgnoreCase(s(in, "UserName"))).findFirst().orElse(null);
        if (r == null || !s(r, "Password").equals(s(in, "Password"))) {
            return fail(AUTH_FAILED, "Invalid user name or password.");
        }
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ENGLISH);
        sessions.put(token, i(r, "BikerID"));
        JsonObject out = profile(r);
        out.addProperty("SessionID", token);
        return out;
    }

    /** Common profile and reason lists of the data file, then the rider's own state. */
    private JsonObject profile(JsonObject r) {
        JsonObject out = data.getAsJsonObject("Profile").deepCopy();
        r.entrySet().forEach(e -> {
            if (!e.getKey().equals("Password")) out.add(e.getKey(), e.getValue().deepCopy());
        });
        out.addProperty("IsSuccessful", true);
        out.addProperty("DisplayMessage", "Welcome " + s(r, "UserDisplayName"));
        return out;
    }

    private JsonObject list(int biker, String state) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            if (state.equals(s(order, "State")) && (state.equals("unallocated") || i(order, "BikerID") == biker)) {
                list.add(order);
            }
        }
        return ok(list.size() + " order(s)", "OrderDetails", list);
    }

    private JsonObject dashboard(JsonObject r) {
        JsonObject dashboard = new JsonObject();
        long minutes = b(r, "IsUserPresent") && r.has("PunchInAt") ? (System.currentTimeMillis() - r.get("PunchInAt").getAsLong()) / 60000 : 0;
        dashboard.addProperty("LoginTime", s(r, "PunchInDate").isEmpty() ? "--" : s(r, "PunchInDate"));
        dashboard.addProperty("OfflineTime", s(r, "PunchOutDate").isEmpty() ? "--" : s(r, "PunchOutDate"));
        dashboard.addProperty("TotalTime", minutes / 60 + "h " + minutes % 60 + "m");
        dashboard.addProperty("OrdersDelivered", list(i(r, "BikerID"), "completed").getAsJsonArray("OrderDetails").size());
        dashboard.addProperty("OrdersRejected", list(i(r, "BikerID"), "rejected").getAsJsonArray("OrderDetails").size());
        return dashboard;
    }

    private JsonObject updateOrderStatus(JsonObject r, JsonObject in) {
        int biker = i(r, "BikerID"), status = i(in, "OrderStatusUpdateID");
        String id = s(in, "OrderID"), action, message;
        JsonObject order = order(id), slot;
        if (status == 101 || status == 102) {
            boolean pull = status == 101 && "PULL".equalsIgnoreCase(s(in, "OrderIntimationType"));
            if ((pull ? mine(-1, id, "unallocated") : mine(biker, id, "pending")) == null) {
                return fail(ORDER_EXPIRED, "Order " + id + " is no longer available.");
            }
            if (status == 101) {
                order.addProperty("State", "accepted");
                order.addProperty("BikerID", biker);
                order.addProperty("OrderStatus", "Accepted");
                action = "Accepted";
            } else {
                String reason = reason(s(in, "BikerReason"), "ORReason");
                if (reason == null) {
                    return fail(REFUSED, "Select a reason to reject order " + id + ".");
                }
                reject(order, reason, in);
                action = "Rejected";
            }
            message = "Order " + id + " " + action.toLowerCase(Locale.ENGLISH) + ".";
        } else {
            if (mine(biker, id, "accepted") == null) {
                return fail(ORDER_EXPIRED, "Order " + id + " is not among your accepted orders.");
            }
            JsonObject config = order.getAsJsonObject("OrderConfig");
            boolean reached = !s(order, "ReachedTime").isEmpty(), picked = !s(order, "PickedTime").isEmpty();
            if (status == 4 || status == 5) {
                if (status == 4 ? reached : !reached || picked) {
                    return fail(REFUSED, "Order " + id + (status == 4 ? " is already reached." : " must be reached and not yet picked."));
                }
                action = status == 4 ? "Reached" : "Picked";
                order.addProperty(action + "Time", now("HH:mm"));
                order.addProperty("OrderStatus", action);
                message = "Order " + id + " " + action.toLowerCase(Locale.ENGLISH) + " at " + now("HH:mm") + ".";
            } else if (status == 99) {
                String reason = reason(s(in, "BikerReason"), "OCRReason", "ODRReason", "ACReason");
                if (reason == null) {
                    return fail(REFUSED, "Select a reason for order " + id + ".");
                }
                if (i(in, "RescheduledSlotID") == 0) {
                    reject(order, reason, in);
                    action = "Rejected";
                    message = "Order " + id + " rejected: " + reason + ".";
                } else if ((slot = slot(order, in)) == null) {
                    return fail(REFUSED, "The chosen slot is not available for order " + id + ".");
                } else {
                    order.addProperty("State", "unallocated");
                    order.remove("BikerID");
                    order.remove("ReachedTime");
                    order.remove("PickedTime");
                    order.addProperty("OrderDate", s(slot, "SlotDateString"));
                    order.addProperty("TimeSlot", s(slot, "SlotTime"));
                    order.addProperty("OrderStatus", "Rescheduled");
                    action = "Rescheduled";
                    message = "Order " + id + " rescheduled to " + s(slot, "SlotDateString") + ", " + s(slot, "SlotTime") + ".";
                }
            } else if (status == 105) {
                if (s(in, "NewAddressLocation").isEmpty()) {
                    return fail(REFUSED, "Pick the new address of order " + id + ".");
                }
                order.addProperty("DeliveryAddress", s(in, "NewAddressLocation"));
                order.addProperty("AddressLat", s(in, "NewCustLatitude"));
                order.addProperty("AddressLong", s(in, "NewCustLongitude"));
                order.addProperty("PinCode", s(in, "NewPinCodeLocation"));
                action = "Address changed";
                message = "Address of order " + id + " changed.";
            } else if (status == 6 || b(config, "IsReturnRequired")) {
                String refusal = !picked ? "Order " + id + " must be picked first." : deliveryRefusal(order, config, in);
                if (refusal != null) {
                    return fail(REFUSED, refusal);
                }
                action = b(config, "IsReturnRequired") ? "Returned" : "Delivered";
                order.addProperty("State", "completed");
                order.addProperty("DeliveredTime", now("HH:mm"));
                order.addProperty("ICCIDNo", s(in, "ICCIDNo"));
                order.addProperty("OrderStatus", action);
                if (!order.has("lstCrossSellOrderDetails")) {
                    order.add("lstCrossSellOrderDetails", new JsonArray());
                }
                message = "Order " + id + " " + action.toLowerCase(Locale.ENGLISH) + " successfully.";
            } else {
                return fail(REFUSED, "Status " + status + " does not apply to order " + id + ".");
            }
        }
        audit(order, r, action, s(in, "RejectionRemarks"));
        return ok(message);
    }

    /** The free slot of the order's area asked for by RescheduledSlotID and RescheduledDate, or null. */
    private JsonObject slot(JsonObject order, JsonObject in) {
        JsonArray days = slots(i(order, "AreaID")).getAsJsonArray("Slots");
        for (JsonElement day : days == null ? new JsonArray() : days) {
            for (JsonElement slot : day.getAsJsonObject().getAsJsonArray("SlotDetails")) {
                JsonObject candidate = slot.getAsJsonObject();
                if (i(candidate, "SlotID") == i(in, "RescheduledSlotID") && s(candidate, "SlotDate").equals(s(in, "RescheduledDate"))) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** Why the last step of an order is refused, or null. */
    private String deliveryRefusal(JsonObject order, JsonObject config, JsonObject in) {
        String customerOtp = s(in, "CustomerOTP"), riderOtp = s(in, "RiderOTP"), artefact = s(in, "ICCIDNo");
        if (customerOtp.isEmpty() ? b(config, "IsCustomerOTPRequired") : !customerOtp.equals(s(order, "DeliveryOTP"))) {
            return "The customer OTP is missing or wrong.";
        }
        if (riderOtp.isEmpty() ? b(config, "IsRiderOTPRequired") : !riderOtp.equals(s(order, "RiderOTP"))) {
            return "The agent OTP is missing or wrong.";
        }
        for (String kind : new String[]{"ICCID", "IMEI", "JioNumber", "MobileNumber", "ORNNumber", "STBNumber"}) {
            if (artefact.isEmpty() && b(config, "Is" + kind + "Required")) {
                return "Scan or enter the " + kind + " of order " + s(order, "OrderID") + ".";
            }
        }
        // With the ICCID required too, the app sends the ICCID here; the ORN was checked by ValidateORN.
        if (b(config, "IsORNValidationRequired") && !b(config, "IsICCIDRequired") && !artefact.equalsIgnoreCase(s(order, "ORNNumber"))) {
            return "ORN " + artefact + " does not belong to order " + s(order, "OrderID") + ".";
        }
        if (b(config, "IsEnterprisePhotoRequired") && !photos.containsKey(s(order, "OrderID"))) {
            return "Upload the delivery photo of order " + s(order, "OrderID") + " first.";
        }
        return null;
    }

    private void reject(JsonObject order, String reason, JsonObject in) {
        order.addProperty("State", "rejected");
        order.addProperty("OrderStatus", "Rejected");
        order.addProperty("RejectionReason", reason);
        order.addProperty("RejectionRemarks", s(in, "RejectionRemarks"));
    }

    private void audit(JsonObject order, JsonObject r, String action, String comment) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Trail", "User");
        entry.addProperty("LeadID", i(order, "LeadID"));
        entry.addProperty("OrderID", i(order, "OrderID"));
        entry.addProperty("CommentOwnerType", 1);
        entry.addProperty("CommentOwnerName", s(r, "UserDisplayName"));
        entry.addProperty("Action", action);
        entry.addProperty("Comment", comment.isEmpty() ? "-" : comment);
        entry.addProperty("CommentDateTime", now("dd MMM yyyy HH:mm"));
        auditTrail.add(entry);
    }

    private JsonObject validateOrn(JsonObject r, JsonObject in) {
        String id = s(in, "OrderID");
        boolean crossSell = b(in, "IsCrossSellOrder");
        JsonObject order = mine(i(r, "BikerID"), id, crossSell ? "completed" : "accepted");
        if (order == null) {
            return fail(ORDER_EXPIRED, "Order " + id + " is not among your " + (crossSell ? "completed" : "accepted") + " orders.");
        }
        String artefact = s(in, "OrderRefNo").isEmpty() ? s(in, "OrderArtefactNo") : s(in, "OrderRefNo");
        if (artefact.isEmpty()) {
            return fail(REFUSED, "Scan or enter the number to validate.");
        }
        JsonObject product = null, config = order.getAsJsonObject("OrderConfig");
        if (crossSell) {
            for (JsonElement p : data.getAsJsonArray("CrossSellProducts")) {
                if (i(p.getAsJsonObject(), "ProductID") == i(in, "ProductTypeID")) product = p.getAsJsonObject();
            }
            if (product == null) {
                return fail(REFUSED, "Unknown cross-sell product " + s(in, "ProductTypeID") + ".");
            }
            config = product.getAsJsonObject("OrderConfig");
        }
        JsonObject out = ok("Validated " + artefact + ".");
        out.addProperty("IsOTPRequired", b(config, "IsDeliveryOTPRequired") || b(config, "IsCustomerOTPRequired"));
        if (b(config, "IsORNValidationRequired")) {
            JsonArray summary = new JsonArray();
            boolean valid = !crossSell && artefact.equalsIgnoreCase(s(order, "ORNNumber"));
            for (JsonElement prefix : data.getAsJsonObject("Profile").getAsJsonArray("ValidORNPrefix")) {
                valid |= crossSell && artefact.toUpperCase(Locale.ENGLISH).startsWith(prefix.getAsString());
            }
            summary.add(dedupeRow("ORN", artefact, valid ? "ZSTATGRN" : "ZSTATRED",
                    valid ? "ORN is valid for order " + id + "." : "ORN does not belong to order " + id + "."));
            String usedOn = null;
            for (JsonObject o : orders) {
                if ("completed".equals(s(o, "State")) && artefact.equalsIgnoreCase(s(o, "ICCIDNo"))) usedOn = "order " + s(o, "OrderID");
            }
            for (JsonObject sold : crossSells) {
                if (b(sold, "Sold") && artefact.equalsIgnoreCase(s(sold, "ORNNumber"))) usedOn = "cross-sell order " + s(sold, "ID");
            }
            summary.add(dedupeRow("Dedupe", artefact, usedOn == null ? "ZSTATGRN" : "ZSTATAMB",
                    usedOn == null ? "No earlier delivery with this number." : "Already delivered on " + usedOn + "."));
            out.add("ORNValidationSummary", summary);
        }
        if (crossSell) {
            JsonObject sale = new JsonObject();
            sale.addProperty("ID", 9001 + crossSells.size());
            sale.addProperty("OrderID", id);
            sale.addProperty("BikerID", i(r, "BikerID"));
            sale.addProperty("ProductID", i(product, "ProductID"));
            sale.addProperty("ProductName", s(product, "ProductName"));
            sale.addProperty("ORNNumber", artefact);
            sale.addProperty("IsOTPRequired", b(out, "IsOTPRequired"));
            sale.addProperty("OTP", otp());
            sale.addProperty("Sold", false);
            crossSells.add(sale);
            out.addProperty("CrossSellOrderID", i(sale, "ID"));
        }
        return out;
    }

    private static JsonObject dedupeRow(String name, String value, String status, String message) {
        JsonObject row = new JsonObject();
        row.addProperty("ArtifactName", name);
        row.addProperty("ArtifactValue", value);
        row.addProperty("ArtifactStatusCode", status);
        row.addProperty("ArtifactMessage", message);
        row.addProperty("ColorCode", DEDUPE_COLOURS.get(status));
        return row;
    }

    private JsonObject sellCrossSell(JsonObject r, JsonObject in) {
        JsonObject sale = openCrossSell(r, i(in, "ID"));
        if (sale == null) {
            return fail(ORDER_EXPIRED, "Cross-sell order " + s(in, "ID") + " is not open.");
        }
        if (b(sale, "IsOTPRequired") && !s(in, "MobileOTP").equals(s(sale, "OTP"))) {
            return fail(REFUSED, "The customer OTP is wrong.");
        }
        if (!s(in, "OrderArtefactNo").isEmpty() && !s(in, "OrderArtefactNo").equalsIgnoreCase(s(sale, "ORNNumber"))) {
            return fail(REFUSED, s(in, "OrderArtefactNo") + " is not the validated number " + s(sale, "ORNNumber") + ".");
        }
        sale.addProperty("Sold", true);
        JsonObject parent = order(s(sale, "OrderID")), detail = new JsonObject();
        detail.addProperty("ID", i(sale, "ID"));
        detail.addProperty("ProductID", i(sale, "ProductID"));
        detail.addProperty("ProductName", s(sale, "ProductName"));
        detail.addProperty("ORNNumber", s(sale, "ORNNumber"));
        detail.addProperty("DeliveryDate", day(0, "dd MMM yyyy"));
        detail.addProperty("LeadID", i(parent, "LeadID"));
        detail.addProperty("OrderID", i(parent, "OrderID"));
        parent.getAsJsonArray("lstCrossSellOrderDetails").add(detail);
        return ok("Cross-sell order " + s(sale, "ID") + " sold.");
    }

    private JsonObject openCrossSell(JsonObject r, int id) {
        for (JsonObject sale : crossSells) {
            if (i(sale, "ID") == id && !b(sale, "Sold") && i(sale, "BikerID") == i(r, "BikerID")) return sale;
        }
        return null;
    }

    /** Sends the code again (a cross-sell gets a new one) and tells where it went. */
    private JsonObject resendOtp(String service, JsonObject r, JsonObject in) {
        if (service.equals("ResendCrossSellMobileOTP")) {
            JsonObject sale = openCrossSell(r, i(in, "ID"));
            if (sale == null) {
                return fail(ORDER_EXPIRED, "Cross-sell order " + s(in, "ID") + " is not open.");
            }
            sale.addProperty("OTP", otp());
            return ok("Code sent to " + masked(s(order(s(sale, "OrderID")), "MobileNo")) + ".");
        }
        JsonObject order = mine(i(r, "BikerID"), s(in, "OrderID"), "accepted");
        if (order == null) {
            return fail(ORDER_EXPIRED, "Order " + s(in, "OrderID") + " is not among your accepted orders.");
        }
        boolean agent = service.equals("ResendEntMobileOTP") && i(in, "MobileOTP_RecipientType") == 2;
        return ok("Code sent to " + masked(agent ? s(r, "BikerMobile") : s(order, "MobileNo")) + ".");
    }

    /** Slots of an area for today and the next six days, with the orders already in each. */
    private JsonObject slots(int areaId) {
        JsonArray definitions = data.getAsJsonObject("Slots").getAsJsonArray(String.valueOf(areaId)), days = new JsonArray();
        if (definitions == null) {
            return fail(REFUSED, "No delivery slots for area " + areaId + ".");
        }
        for (int offset = 0; offset < 7; offset++) {
            JsonArray details = new JsonArray();
            for (JsonElement definition : definitions) {
                JsonObject slot = definition.getAsJsonObject().deepCopy();
                slot.addProperty("SlotDate", day(offset, "yyyy-MM-dd"));
                slot.addProperty("SlotDateString", day(offset, "dd MMM yyyy"));
                int leads = 0;
                for (JsonObject o : orders) {
                    if (i(o, "AreaID") == areaId && s(o, "OrderDate").equals(s(slot, "SlotDateString")) && s(o, "TimeSlot").equals(s(slot, "SlotTime"))) leads++;
                }
                slot.addProperty("LeadCount", leads);
                slot.addProperty("SlotAvailable", leads < i(slot, "Capacity") ? "Y" : "N");
                if (leads < i(slot, "Capacity")) details.add(slot);
            }
            JsonObject day = new JsonObject();
            day.addProperty("SlotDate", day(offset, "yyyy-MM-dd"));
            day.add("SlotDetails", details);
            days.add(day);
        }
        return ok("", "Slots", days);
    }

    /** Completed and rejected orders of the rider, one group per order date. */
    private JsonObject activityLogs(int biker) {
        Map<String, JsonArray> byDate = new TreeMap<>();
        for (String state : new String[]{"completed", "rejected"}) {
            for (JsonElement order : list(biker, state).getAsJsonArray("OrderDetails")) {
                byDate.computeIfAbsent(s(order.getAsJsonObject(), "OrderDate"), k -> new JsonArray()).add(order);
            }
        }
        JsonArray logs = new JsonArray();
        byDate.forEach((date, list) -> {
            double amount = 0;
            for (JsonElement order : list) {
                try {
                    amount += Double.parseDouble(s(order.getAsJsonObject(), "BillAmount"));
                } catch (NumberFormatException e) {
                    // no amount
                }
            }
            JsonObject log = new JsonObject();
            log.addProperty("OrderDateTime", date);
            log.addProperty("Amount", String.format(Locale.ENGLISH, "%.0f", amount));
            log.addProperty("OrderCount", String.valueOf(list.size()));
            log.add("OrderDetails", list);
            logs.add(log);
        });
        return ok("", "ActivityLogs", logs);
    }

    private JsonObject markAttendance(JsonObject r, JsonObject in) {
        int type = i(in, "AttendanceType");
        boolean present = b(r, "IsUserPresent");
        String message;
        if (type == 1 || type == 2) {
            if (present == (type == 1)) {
                return fail(REFUSED, type == 1 ? "You are already on duty." : "You are already off duty.");
            }
            r.addProperty("IsUserPresent", type == 1);
            r.addProperty(type == 1 ? "PunchInDate" : "PunchOutDate", now("dd MMM yyyy HH:mm"));
            if (type == 1) r.addProperty("PunchInAt", System.currentTimeMillis());
            message = type == 1 ? "On duty since " + now("HH:mm") + "." : "Off duty since " + now("HH:mm") + ".";
        } else if (type == 3) {
            String slot = reason(s(in, "BreakType"), "BreakTimeSlot");
            if (!present || !b(r, "IsBreakAllowed") || slot == null) {
                return fail(REFUSED, "A break is not allowed now.");
            }
            r.addProperty("IsBreakAllowed", false);
            message = "Break of " + slot + " approved.";
        } else {
            return fail(REFUSED, "Unknown attendance type " + type + ".");
        }
        JsonObject out = ok(message);
        out.addProperty("IsBreakAllowed", b(r, "IsBreakAllowed"));
        return out;
    }

    /** InitiateIVRCall patches the call (status 1) when the rider has an IVR number; UpdateCallPatch stores the status of a direct call. */
    private JsonObject callPatch(String service, JsonObject r, JsonObject in) {
        JsonObject order = mine(i(r, "BikerID"), s(in, "OrderID"), "accepted");
        if (order == null) {
            return fail(ORDER_EXPIRED, "Order " + s(in, "OrderID") + " is not among your accepted orders.");
        }
        if (service.equals("InitiateIVRCall") && s(profile(r), "GenesysIVRNo").isEmpty()) {
            return fail(REFUSED, "No IVR line for " + s(r, "UserName") + ".");
        }
        if (service.equals("GetCallPatchStatus")) {
            JsonObject out = ok("");
            out.addProperty("CallPatchStatus", String.valueOf(i(order, "CallPatchStatus")));
            return out;
        }
        order.addProperty("CallPatchStatus", service.equals("InitiateIVRCall") ? 1 : i(in, "CallPatchStatus"));
        return ok(service.equals("InitiateIVRCall") ? "Connecting " + masked(s(order, "MobileNo")) + " through the IVR." : "Call saved.");
    }

    private JsonObject changePassword(JsonObject r, JsonObject in) {
        String old = s(in, "OldPassword"), fresh = s(in, "NewPassword");
        if (!old.equals(s(r, "Password"))) {
            return fail(REFUSED, "The old password is wrong.");
        }
        if (fresh.length() < 6 || fresh.equals(old)) {
            return fail(REFUSED, "The new password must have at least 6 characters and differ from the old one.");
        }
        r.addProperty("Password", fresh);
        r.addProperty("IsPasswordReset", false);
        sessions.values().removeIf(bikerId -> bikerId == i(r, "BikerID"));
        return ok("Password changed. Kindly re-login.");
    }

    /** The order when it is in this state and (unless biker is -1) the rider's. */
    private JsonObject mine(int biker, String orderId, String state) {
        JsonObject order = order(orderId);
        return order != null && state.equals(s(order, "State")) && (biker == -1 || i(order, "BikerID") == biker) ? order : null;
    }

    /** CodeDesc of a code in the profile's lists, or null. */
    private String reason(String code, String... lists) {
        for (String list : lists) {
            for (JsonElement e : data.getAsJsonObject("Profile").getAsJsonArray(list)) {
                if (s(e.getAsJsonObject(), "CodeID").equals(code)) return s(e.getAsJsonObject(), "CodeDesc");
            }
        }
        return null;
    }

    /** Nearest first from UserLatitude/UserLongitude, with DistanceDisplayText; as is without a fix. */
    private static JsonArray byDistance(List<JsonObject> items, JsonObject in, String latKey, String lngKey) {
        try {
            double lat = Double.parseDouble(s(in, "UserLatitude")), lng = Double.parseDouble(s(in, "UserLongitude"));
            Map<JsonObject, Double> km = new IdentityHashMap<>();
            for (JsonObject item : items) {
                double dLat = Math.toRadians(Double.parseDouble(s(item, latKey)) - lat), dLng = Math.toRadians(Double.parseDouble(s(item, lngKey)) - lng);
                double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(Double.parseDouble(s(item, latKey)))) * Math.pow(Math.sin(dLng / 2), 2);
                km.put(item, 12742 * Math.asin(Math.sqrt(h)));
                item.addProperty("DistanceDisplayText", String.format(Locale.ENGLISH, "%.1f km", km.get(item)));
            }
            items.sort(Comparator.comparing(km::get));
        } catch (NumberFormatException e) {
            // no location fix
        }
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private void fill(List<JsonObject> list, String key) {
        list.clear();
        data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
    }

    private String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private static String masked(String mobile) {
        return "******" + mobile.substring(Math.max(0, mobile.length() - 4));
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    private static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    static JsonObject ok(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("DisplayMessage", message);
        out.addProperty("IsSuccessful", true);
        return out;
    }

    private static JsonObject ok(String message, String key, JsonElement value) {
        JsonObject out = ok(message);
        out.add(key, value);
        return out;
    }

    static JsonObject fail(String statusCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("StatusCode", statusCode);
        error.addProperty("UserMessage", message);
        error.addProperty("Reason", message);
        JsonObject out = new JsonObject();
        out.addProperty("DisplayMessage", "");
        out.addProperty("IsSuccessful", false);
        out.add("ErrorMessage", error);
        return out;
    }

    /** A field as text ("" when missing or null). */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        try {
            return Integer.parseInt(s(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        return "true".equalsIgnoreCase(s(o, key));
    }
}
