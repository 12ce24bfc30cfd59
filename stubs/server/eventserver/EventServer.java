/*
 * Stand-in for the event's REST server, which the app reaches through the Retrofit interfaces in
 * br.com.beltebex.project.API and which cannot be had here. It answers the endpoints that the app
 * calls, with real state kept in memory (the public fields below), starts from
 * stubs/server/seed.json (read from the project root) and serves the images beside it
 * (stubs/server/images) and the avatars sent to it, under its own address.
 * Alone: java -cp <classes>:<gson jar> eventserver.EventServer [port]
 */
package eventserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventServer implements HttpHandler {

    static final String DIR = "stubs/server/";
    /** A number path segment, which route() turns into "{id}". */
    static final Pattern ID = Pattern.compile("/(\\d+)(?=\\.json|/|$)");

    /**
     * The state. Each list holds JSON objects with the keys of seed.json, where each list is found
     * under its field name. Accounts carry password, authentication_token, points, completed,
     * moderator, annotation and the profile keys of the app's Usuario.
     */
    public JsonObject event;
    public List<JsonObject> menu, accounts, states, classifications, speakers, coordinators, students, exhibitors,
            partners, agendaMenus, schedules, polls, extraMenus, quizzes, qrcodes, infos, entranceTypes, notifications,
            posts, comments, likes, matches;
    /**
     * Made by the callers: favorites {user_id, schedule_id}, answers {user_id, quiz_id, question_id,
     * choice_id, correct}, qrcodeReads {user_id, qrcode_id}, entrances {user_id, entrance_type_id,
     * registered_by}. Matches have status 0 (pending, user_id asked matched_user_id) or 1 (accepted).
     */
    public List<JsonObject> favorites, answers, qrcodeReads, entrances;
    /** Images sent to the server, by file name, served under uploads/. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static EventServer start(int port) throws IOException {
        EventServer s = new EventServer();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.load();
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        EventServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        System.out.println("Servidor do evento em " + s.url());
    }

    private void load() throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(DIR + "seed.json"), StandardCharsets.UTF_8)) {
            seed = withAddress(new JsonParser().parse(r)).getAsJsonObject();
        }
        event = seed.getAsJsonObject("event");
        try {
            for (Field f : EventServer.class.getFields())
                if (f.getType() == List.class) {
                    List<JsonObject> list = new ArrayList<>();
                    if (seed.has(f.getName()))
                        for (JsonElement e : seed.getAsJsonArray(f.getName()))
                            list.add(e.getAsJsonObject());
                    f.set(this, list);
                }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject a : accounts)
            a.addProperty("authentication_token", UUID.randomUUID().toString());
    }

    /** The seed names its images as "images/<file>"; they are served at this server's address. */
    private JsonElement withAddress(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                m.setValue(withAddress(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                a.set(i, withAddress(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("images/")) {
            return new JsonPrimitive(url() + e.getAsString());
        }
        return e;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonElement out;
        try {
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                image(ex, path);
                return;
            }
            out = route(ex.getRequestMethod() + " " + path, query(ex.getRequestURI().getRawQuery()), body(ex), ex.getRequestHeaders());
        } catch (Fail f) {
            status = f.status;
            out = errors(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 422;
            out = errors("Dados inválidos.");
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String request, Map<String, String> q, JsonObject body, Headers headers) {
        int id = 0;
        Matcher m = ID.matcher(request);
        if (m.find()) {
            id = Integer.parseInt(m.group(1));
            request = request.substring(0, m.start()) + "/{id}" + request.substring(m.end());
        }
        switch (request) {
            case "POST /users/accounts.json": return register(in(body, "user"));
            case "POST /users/accounts/sign_in.json": return signIn(in(body, "user"));
            case "GET /users/accounts/external_token_authentication.json": return facebook(q.get("token"), q.get("event_id"));
            case "GET /users/app_registers":
                if (!str(event, "id").equals(q.get("event")))
                    throw new Fail(404, "Evento não encontrado.");
                return obj("allow_to_register", flag(event, "allow_to_register"));
        }
        JsonObject me = caller(headers);
        int myId = num(me, "id");
        switch (request) {
            // Usuario_API
            case "GET /users/profiles.json": {
                String name = lower(q.get("name"));
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject a : accounts)
                    if (a != me && lower(str(a, "name")).contains(name))
                        others.add(a);
                JsonArray out = new JsonArray();
                for (JsonObject a : page(others, q.get("page"), 20))
                    out.add(user(a, me, true));
                return out;
            }
            case "GET /users/profiles/{id}.json":
                return user(id == 0 ? me : found(find(accounts, id), "Usuário não encontrado."), me, true);
            case "PUT /users/profiles/{id}.json": return saveProfile(me, in(body, "user"));
            case "GET /users/annotations/{id}.json":
                return obj("annotation", me.has("annotation") ? str(me, "annotation") : "");
            case "PUT /users/annotations/{id}.json": {
                String text = str(in(body, "user"), "annotation");
                me.addProperty("annotation", text == null ? "" : text);
                return obj("annotation", str(me, "annotation"));
            }
            case "GET /users/states.json": {
                JsonArray out = new JsonArray();
                for (JsonObject s : states)
                    out.add(strip(s, "cities"));
                return out;
            }
            case "GET /users/cities.json":
                return found(find(states, idOf(q.get("state"))), "Estado não encontrado.").get("cities");
            case "GET /users/user_classifications.json": return array(classifications);
            case "GET /users/search_cpf.json": {
                String cpf = digits(q.get("cpf"));
                for (JsonObject a : accounts)
                    if (!cpf.isEmpty() && cpf.equals(digits(str(a, "cpf"))))
                        return user(a, me, true);
                throw new Fail(404, "Participante não encontrado.");
            }
            // Evento_API
            case "GET /users/events.json": return event;
            case "GET /users/menu_configs.json": return array(menu);
            case "GET /users/contactus.json":
                for (JsonObject a : accounts)
                    if (flag(a, "moderator"))
                        return obj("moderator_id", str(a, "id"), "moderator_name", str(a, "name"), "moderator_token", str(a, "firebase_uid"));
                throw new Fail(404, "Contato comercial não encontrado.");
            case "GET /users/notification_all.json": {
                JsonArray out = new JsonArray();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    JsonObject n = notifications.get(i);
                    if (!n.has("user_id") || num(n, "user_id") == myId)
                        out.add(strip(n, "user_id"));
                }
                return out;
            }
            case "GET /users/qrcode_infos.json": return found(find(infos, idOf(q.get("id"))), "Informação não encontrada.");
            case "GET /users/entrance_types.json": return array(entranceTypes);
            case "POST /users/user_entrances.json": {
                JsonObject e = in(body, "user_entrance");
                JsonObject user = found(find(accounts, idOf(str(e, "user_id"))), "Participante não encontrado.");
                JsonObject type = found(find(entranceTypes, num(e, "entrance_type_id")), "Tipo de entrada não encontrado.");
                for (JsonObject x : entrances)
                    if (num(x, "user_id") == num(user, "id") && num(x, "entrance_type_id") == num(type, "id"))
                        throw new Fail(422, "A entrada deste participante já foi registrada.");
                entrances.add(obj("user_id", num(user, "id"), "entrance_type_id", num(type, "id"), "registered_by", myId, "created_at", now()));
                return new JsonObject();
            }
            // Agenda_API
            case "GET /users/event_types.json":
                for (JsonObject a : agendaMenus)
                    if (str(a, "menu_agenda").equals(q.get("menu")))
                        return a;
                throw new Fail(404, "Programação não encontrada.");
            case "GET /users/v2/schedules.json": {
                int category = idOf(q.get("category"));
                String search = lower(q.get("search"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : schedules)
                    if (num(s, "category_id") == category && lower(str(s, "title")).contains(search))
                        list.add(s);
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return when(a).compareTo(when(b));
                    }
                });
                JsonObject out = new JsonObject();
                for (JsonObject s : page(list, q.get("page"), 10)) {
                    if (!out.has(str(s, "date")))
                        out.add(str(s, "date"), new JsonArray());
                    out.getAsJsonArray(str(s, "date")).add(schedule(s, me));
                }
                return out;
            }
            case "PUT /users/schedules/{id}.json":
            case "DELETE /users/schedules/{id}.json": {
                JsonObject s = found(find(schedules, id), "Sessão não encontrada.");
                JsonObject f = favorite(me, s);
                if (request.startsWith("PUT")) {
                    if (f != null)
                        throw new Fail(422, "A sessão já está nos favoritos.");
                    favorites.add(obj("user_id", myId, "schedule_id", id));
                } else {
                    if (f == null)
                        throw new Fail(422, "A sessão não está nos favoritos.");
                    favorites.remove(f);
                }
                return schedule(s, me);
            }
            // Expositor_API
            case "GET /users/exhibitors.json": return grouped(exhibitors);
            case "GET /users/partners.json": return grouped(partners);
            case "GET /users/exhibitors/{id}.json": return found(exhibitor(id), "Expositor não encontrado.");
            case "POST /users/qrcodes.json": {
                JsonObject code = null;
                for (JsonObject c : qrcodes)
                    if (str(c, "code").equals(q.get("id")))
                        code = c;
                found(code, "QR Code não encontrado.");
                for (JsonObject r : qrcodeReads)
                    if (num(r, "user_id") == myId && num(r, "qrcode_id") == num(code, "id"))
                        throw new Fail(422, "Você já pontuou utilizando esse QR Code.");
                qrcodeReads.add(obj("user_id", myId, "qrcode_id", num(code, "id"), "created_at", now()));
                me.addProperty("points", num(me, "points") + num(code, "points"));
                return withExhibitor(code);
            }
            // Palestrante_API and Poll_API
            case "GET /users/speakers.json": return array(speakers);
            case "GET /users/coordinators.json": return array(coordinators);
            case "GET /users/students.json": return array(students);
            case "GET /users/list_polls.json": return array(polls);
            case "GET /users/extra_menus.json": return array(extraMenus);
            // Publicacao_API
            case "GET /users/posts": {
                JsonArray out = new JsonArray();
                for (JsonObject p : page(newestFirst(posts), q.get("page"), 10))
                    out.add(post(p, me));
                return out;
            }
            case "POST /users/posts": {
                String message = str(in(body, "post"), "message");
                if (!flag(me, "allow_feed"))
                    throw new Fail(422, "Você não pode publicar no feed.");
                if (blank(message))
                    throw new Fail(422, "Escreva uma mensagem para publicar.");
                JsonObject p = obj("id", nextId(posts), "user_id", myId, "message", message, "created_at", now());
                posts.add(p);
                return post(p, me);
            }
            case "GET /users/comments": {
                JsonObject p = found(find(posts, idOf(q.get("post_id"))), "Publicação não encontrada.");
                JsonArray out = new JsonArray();
                for (JsonObject c : comments)
                    if (num(c, "post_id") == num(p, "id"))
                        out.add(comment(c, me));
                return out;
            }
            case "POST /users/comments": {
                JsonObject c = in(body, "comment");
                JsonObject p = found(find(posts, num(c, "post_id")), "Publicação não encontrada.");
                if (blank(str(c, "message")))
                    throw new Fail(422, "Escreva um comentário.");
                JsonObject made = obj("id", nextId(comments), "post_id", num(p, "id"), "user_id", myId, "message", str(c, "message"), "created_at", now());
                comments.add(made);
                return comment(made, me);
            }
            case "POST /users/likes": {
                JsonObject p = found(find(posts, num(in(body, "like"), "post_id")), "Publicação não encontrada.");
                if (like(me, p) != null)
                    throw new Fail(422, "Você já curtiu esta publicação.");
                JsonObject l = obj("id", nextId(likes), "post_id", num(p, "id"), "user_id", myId, "created_at", now());
                likes.add(l);
                return obj("id", num(l, "id"), "post_id", num(p, "id"), "user_name", str(me, "name"), "user_photo", str(me, "avatar_thumb"), "created_at", str(l, "created_at"));
            }
            case "DELETE /users/likes/{id}": {
                JsonObject l = like(me, found(find(posts, idOf(q.get("post_id"))), "Publicação não encontrada."));
                if (l == null)
                    throw new Fail(422, "Você não curtiu esta publicação.");
                likes.remove(l);
                return new JsonObject();
            }
            // Quiz_API
            case "GET /users/quizs.json": {
                JsonArray out = new JsonArray();
                for (JsonObject z : quizzes)
                    out.add(quiz(z, myId));
                return out;
            }
            case "GET /users/quizs/{id}.json": return quiz(found(find(quizzes, id), "Quiz não encontrado."), myId);
            case "POST /users/answers.json": {
                int choiceId = num(in(body, "answer"), "choice_id");
                for (JsonObject z : quizzes)
                    for (JsonElement question : z.getAsJsonArray("questions"))
                        for (JsonElement choice : question.getAsJsonObject().getAsJsonArray("choices")) {
                            if (num(choice.getAsJsonObject(), "id") != choiceId)
                                continue;
                            int questionId = num(question.getAsJsonObject(), "id");
                            for (JsonObject a : answers)
                                if (num(a, "user_id") == myId && num(a, "question_id") == questionId)
                                    throw new Fail(422, "Você já respondeu a esta pergunta.");
                            boolean correct = flag(choice.getAsJsonObject(), "correct");
                            answers.add(obj("user_id", myId, "quiz_id", num(z, "id"), "question_id", questionId, "choice_id", choiceId, "correct", correct));
                            if (correct)
                                me.addProperty("points", num(me, "points") + num(z, "points"));
                            return new JsonObject();
                        }
                throw new Fail(404, "Resposta não encontrada.");
            }
            // Ranking_API
            case "GET /users/rankings.json": {
                JsonArray out = new JsonArray();
                for (JsonObject a : ranked())
                    out.add(ranking(a, me));
                return out;
            }
            case "GET /users/rankings/{id}.json": return ranking(me, me);
            // Solicitacao_API
            case "GET /users/matches.json": {
                boolean accepted = "true".equals(q.get("accepted"));
                JsonArray out = new JsonArray();
                for (JsonObject x : matches) {
                    if (accepted && num(x, "status") == 1 && (num(x, "user_id") == myId || num(x, "matched_user_id") == myId))
                        out.add(request(x, me));
                    else if (!accepted && num(x, "status") == 0 && num(x, "matched_user_id") == myId)
                        out.add(request(x, me));
                }
                return out;
            }
            case "POST /users/matches.json": {
                JsonObject other = found(find(accounts, idOf(q.get("matched_user_id"))), "Usuário não encontrado.");
                if (other == me)
                    throw new Fail(422, "Você não pode adicionar a si mesmo.");
                if (match(me, other) != null)
                    throw new Fail(422, "Já existe uma solicitação de contato entre vocês.");
                JsonObject x = obj("id", nextId(matches), "user_id", myId, "matched_user_id", num(other, "id"), "status", 0, "created_at", now());
                matches.add(x);
                notifications.add(obj("id", str(x, "id"), "type", "request", "title", "Nova solicitação de contato",
                        "body", str(me, "name") + " quer adicionar você aos contatos.", "icon_url", str(me, "avatar_thumb"), "user_id", num(other, "id")));
                return request(x, me);
            }
            case "PUT /users/matches/{id}/accept.json": {
                JsonObject x = find(matches, id);
                if (x == null || num(x, "matched_user_id") != myId)
                    throw new Fail(404, "Solicitação não encontrada.");
                if (num(x, "status") == 1)
                    throw new Fail(422, "Solicitação já aceita.");
                x.addProperty("status", 1);
                return request(x, me);
            }
            case "DELETE /users/matches/{id}.json": {
                JsonObject x = find(matches, id);
                if (x == null || (num(x, "matched_user_id") != myId && num(x, "user_id") != myId))
                    throw new Fail(404, "Solicitação não encontrada.");
                matches.remove(x);
                return request(x, me);
            }
        }
        throw new Fail(404, "Endereço não encontrado.");
    }

    // Accounts

    private JsonObject register(JsonObject u) {
        String email = str(u, "email"), name = str(u, "name"), password = str(u, "password");
        if (!flag(event, "allow_to_register"))
            throw new Fail(422, "O cadastro não está aberto neste evento.");
        if (blank(name) || blank(email) || !email.contains("@") || blank(password))
            throw new Fail(422, "Informe nome, e-mail válido e senha.");
        if (account(email) != null)
            throw new Fail(422, "Este e-mail já está cadastrado.");
        JsonObject a = obj("id", nextId(accounts), "email", email.trim(), "password", password, "name", name.trim(), "completed", false,
                "allow_feed", true, "points", 0, "authentication_token", UUID.randomUUID().toString());
        accounts.add(a);
        return authentication(a);
    }

    /** The e-mail comes as "<event id>#<e-mail>". */
    private JsonObject signIn(JsonObject u) {
        String login = String.valueOf(str(u, "email")), password = str(u, "password");
        int hash = login.indexOf('#');
        JsonObject a = login.substring(0, Math.max(hash, 0)).equals(str(event, "id")) ? account(login.substring(hash + 1)) : null;
        if (a == null || password == null || !password.equals(str(a, "password")))
            throw new Fail(401, "E-mail ou senha inválidos.");
        return authentication(a);
    }

    /** The Facebook check is not rebuilt: the token names one account, made on its first use. */
    private JsonObject facebook(String token, String eventId) {
        if (blank(token) || !str(event, "id").equals(eventId))
            throw new Fail(401, "Não foi possível entrar com o Facebook.");
        for (JsonObject a : accounts)
            if (token.equals(str(a, "facebook_token")))
                return authentication(a);
        int id = nextId(accounts);
        JsonObject a = obj("id", id, "email", "facebook" + id + "@facebook.com", "name", "Participante do Facebook", "completed", false,
                "allow_feed", true, "points", 0, "authentication_token", UUID.randomUUID().toString(), "facebook_token", token);
        accounts.add(a);
        return authentication(a);
    }

    private JsonObject authentication(JsonObject a) {
        return obj("avatar_url", str(a, "avatar"), "email", str(a, "email"), "authentication_token", str(a, "authentication_token"),
                "completed", flag(a, "completed"), "name", str(a, "name"));
    }

    private JsonObject caller(Headers headers) {
        String email = headers.getFirst("X-User-Email");
        JsonObject a = email == null ? null : account(email);
        if (a == null || !str(a, "authentication_token").equals(headers.getFirst("X-User-Token")))
            throw new Fail(401, "Você precisa entrar ou se cadastrar para continuar.");
        return a;
    }

    private JsonObject account(String email) {
        for (JsonObject a : accounts)
            if (email.trim().equalsIgnoreCase(str(a, "email")))
                return a;
        return null;
    }

    /** Completes or edits the caller's profile; a Base64 avatar is kept and served back. */
    private JsonObject saveProfile(JsonObject me, JsonObject u) {
        if (u.has("name") && blank(str(u, "name")))
            throw new Fail(422, "Informe seu nome completo.");
        String cpf = digits(str(u, "cpf"));
        for (JsonObject a : accounts)
            if (a != me && !cpf.isEmpty() && cpf.equals(digits(str(a, "cpf"))))
                throw new Fail(422, "Este CPF já está cadastrado.");
        if (num(u, "user_classification_id") != 0 && find(classifications, num(u, "user_classification_id")) == null)
            throw new Fail(422, "Classificação inválida.");
        String avatar = str(u, "avatar");
        if (!blank(avatar) && !avatar.startsWith("http")) {
            byte[] image;
            try {
                image = Base64.getDecoder().decode(avatar.substring(avatar.indexOf(',') + 1).replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0)
                throw new Fail(422, "Imagem inválida.");
            String name = "avatar-" + num(me, "id") + "-" + (uploads.size() + 1) + (image[0] == (byte) 0x89 ? ".png" : ".jpg");
            uploads.put(name, image);
            me.addProperty("avatar", url() + "uploads/" + name);
            me.addProperty("avatar_thumb", url() + "uploads/" + name);
        }
        for (String k : new String[]{"name", "cpf", "company", "role", "cellphone", "city", "state", "site", "my_description", "user_classification_id", "firebase_uid"})
            if (u.has(k) && !u.get(k).isJsonNull())
                me.add(k, u.get(k));
        me.addProperty("completed", true);
        return user(me, me, true);
    }

    // Answers, as the caller sees them

    private JsonObject user(JsonObject a, JsonObject me, boolean withPosts) {
        JsonObject u = strip(a, "password", "authentication_token", "facebook_token", "annotation", "completed", "moderator");
        u.add("event_id", event.get("id"));
        u.addProperty("rank", ranked().indexOf(a) + 1);
        JsonObject c = find(classifications, num(a, "user_classification_id"));
        if (c != null)
            u.add("user_classification_name", c.get("name"));
        JsonObject x = match(me, a);
        u.addProperty("match_id", x == null ? 0 : num(x, "id"));
        u.addProperty("matched", x != null && num(x, "status") == 1);
        u.addProperty("requested", x != null && num(x, "status") == 0);
        if (withPosts) {
            JsonArray p = new JsonArray();
            for (JsonObject post : newestFirst(posts))
                if (num(post, "user_id") == num(a, "id"))
                    p.add(post(post, me));
            u.add("posts", p);
        }
        return u;
    }

    /** Accounts by points, most first; ties keep the older account first. */
    private List<JsonObject> ranked() {
        List<JsonObject> list = new ArrayList<>(accounts);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return num(a, "points") != num(b, "points") ? num(b, "points") - num(a, "points") : num(a, "id") - num(b, "id");
            }
        });
        return list;
    }

    private JsonObject ranking(JsonObject a, JsonObject me) {
        return obj("id", num(a, "id"), "name", str(a, "name"), "points", num(a, "points"), "rank", ranked().indexOf(a) + 1,
                "avatar", str(a, "avatar"), "avatar_thumb", str(a, "avatar_thumb"), "current_user", a == me);
    }

    /** A contact request; "user" is the other person. */
    private JsonObject request(JsonObject x, JsonObject me) {
        int other = num(x, "user_id") == num(me, "id") ? num(x, "matched_user_id") : num(x, "user_id");
        return obj("id", num(x, "id"), "status", num(x, "status"), "created_at", str(x, "created_at"), "user", user(find(accounts, other), me, false));
    }

    private JsonObject match(JsonObject a, JsonObject b) {
        for (JsonObject x : matches)
            if ((num(x, "user_id") == num(a, "id") && num(x, "matched_user_id") == num(b, "id"))
                    || (num(x, "user_id") == num(b, "id") && num(x, "matched_user_id") == num(a, "id")))
                return x;
        return null;
    }

    private JsonObject post(JsonObject p, JsonObject me) {
        JsonObject o = strip(p, "user_id");
        o.add("user", user(find(accounts, num(p, "user_id")), me, false));
        int likeCount = 0, commentCount = 0;
        for (JsonObject l : likes)
            if (num(l, "post_id") == num(p, "id"))
                likeCount++;
        for (JsonObject c : comments)
            if (num(c, "post_id") == num(p, "id"))
                commentCount++;
        o.addProperty("likes_count", likeCount);
        o.addProperty("comments_count", commentCount);
        o.addProperty("liked", like(me, p) != null);
        return o;
    }

    private JsonObject like(JsonObject me, JsonObject p) {
        for (JsonObject l : likes)
            if (num(l, "post_id") == num(p, "id") && num(l, "user_id") == num(me, "id"))
                return l;
        return null;
    }

    private JsonObject comment(JsonObject c, JsonObject me) {
        JsonObject o = strip(c, "user_id");
        o.add("user", user(find(accounts, num(c, "user_id")), me, false));
        return o;
    }

    private JsonObject schedule(JsonObject s, JsonObject me) {
        JsonObject o = strip(s, "speaker_ids");
        JsonArray speakerList = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("speaker_ids"))
            speakerList.add(find(speakers, id.getAsInt()));
        o.add("speakers", speakerList);
        o.addProperty("favorite", favorite(me, s) != null);
        return o;
    }

    private JsonObject favorite(JsonObject me, JsonObject s) {
        for (JsonObject f : favorites)
            if (num(f, "user_id") == num(me, "id") && num(f, "schedule_id") == num(s, "id"))
                return f;
        return null;
    }

    /** A copy of o with its exhibitor_id replaced by the exhibitor itself, when it has one. */
    private JsonObject withExhibitor(JsonObject o) {
        JsonObject out = strip(o, "exhibitor_id");
        if (o.has("exhibitor_id"))
            out.add("exhibitor", exhibitor(num(o, "exhibitor_id")));
        return out;
    }

    /** A schedule's date and time as "yyyyMMddHH:mm", for sorting. */
    private static String when(JsonObject s) {
        String d = str(s, "date");
        return d.substring(6) + d.substring(3, 5) + d.substring(0, 2) + str(s, "start_time");
    }

    /** Answered when the caller answered every question; correct when every answer was right. */
    private JsonObject quiz(JsonObject z, int myId) {
        JsonObject o = withExhibitor(z);
        int answered = 0;
        boolean correct = true;
        for (JsonObject a : answers)
            if (num(a, "user_id") == myId && num(a, "quiz_id") == num(z, "id")) {
                answered++;
                correct &= flag(a, "correct");
            }
        o.addProperty("answered", answered == z.getAsJsonArray("questions").size());
        o.addProperty("correct", answered == z.getAsJsonArray("questions").size() && correct);
        return o;
    }

    /** Exhibitors and sponsors share one id space. */
    private JsonObject exhibitor(int id) {
        JsonObject e = find(exhibitors, id);
        return e != null ? e : find(partners, id);
    }

    private static JsonObject grouped(List<JsonObject> list) {
        JsonObject out = new JsonObject();
        for (JsonObject e : list) {
            if (!out.has(str(e, "category")))
                out.add(str(e, "category"), new JsonArray());
            out.getAsJsonArray(str(e, "category")).add(e);
        }
        return out;
    }

    // Generic helpers

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static JsonObject errors(String message) {
        JsonArray list = new JsonArray();
        list.add(message);
        JsonObject o = new JsonObject();
        o.add("errors", list);
        return o;
    }

    private void image(HttpExchange ex, String path) throws IOException {
        File file = new File(DIR + path.substring(1));
        byte[] data = path.startsWith("/uploads/") ? uploads.get(path.substring(9))
                : !path.contains("..") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (data == null)
            throw new Fail(404, "Imagem não encontrada.");
        send(ex, 200, data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonElement e = text.isEmpty() ? null : new JsonParser().parse(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        return q;
    }

    /** The app wraps a body under its root name; a body without it is invalid. */
    private static JsonObject in(JsonObject body, String root) {
        return body.getAsJsonObject(root);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys)
            copy.remove(k);
        return copy;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list)
            a.add(o);
        return a;
    }

    /** The given page (1 when missing) of a list, size items a page. */
    private static List<JsonObject> page(List<JsonObject> list, String page, int size) {
        int from = Math.min((Math.max(idOf(page), 1) - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject o : list)
            if (num(o, "id") == id)
                return o;
        return null;
    }

    private static JsonObject found(JsonObject o, String message) {
        if (o == null)
            throw new Fail(404, message);
        return o;
    }

    private static int nextId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list)
            max = Math.max(max, num(o, "id"));
        return max + 1;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static int idOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
    }
}
