// Replacement of the maker's library (meteorlib), written from its callers: tables and rows in
// MySQL/MariaDB over MariaDB's JDBC driver, at host, port, database, user and password of the
// given section. Every value goes in as a parameter.
package com.zenmerex.meteorlib.mysql;

import com.zenmerex.meteorlib.mysql.column.Column;
import com.zenmerex.meteorlib.mysql.data.KeyValue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class FastMySQLStorage {
    private final String url;
    private final String user;
    private final String password;
    private Connection connection;

    public FastMySQLStorage(JavaPlugin plugin, ConfigurationSection section) {
        this.url = "jdbc:mariadb://" + section.getString("host") + ":" + section.getInt("port", 3306) + "/" + section.getString("database");
        this.user = section.getString("user");
        this.password = section.getString("password");
    }

    /**
     * An open connection, made again when the last one was closed.
     */
    public synchronized Connection getConnection() throws SQLException {
        if (connection == null || !connection.isValid(2)) {
            connection = DriverManager.getConnection(url, user, password);
        }
        return connection;
    }

    public void createTable(String table, Column... columns) {
        List<String> parts = new ArrayList<>();
        for (Column column : columns) {
            parts.add(column.toSql());
        }
        for (Column column : columns) {
            if (column.isPrimary()) {
                parts.add("PRIMARY KEY (`" + column.getName() + "`)");
            }
        }
        update("CREATE TABLE IF NOT EXISTS `" + table + "` (" + String.join(", ", parts) + ")");
    }

    public boolean isExists(String table, String column, Object value) {
        try (PreparedStatement ps = getConnection().prepareStatement("SELECT 1 FROM `" + table + "` WHERE `" + column + "` = ?")) {
            ps.setObject(1, value);
            return ps.executeQuery().next();
        } catch (SQLException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Inserts the row, or replaces the row with the same key.
     */
    public void put(String table, KeyValue... keyValues) {
        List<String> columns = new ArrayList<>();
        Object[] values = new Object[keyValues.length];
        for (int i = 0; i < keyValues.length; i++) {
            columns.add("`" + keyValues[i].getColumn() + "`");
            values[i] = keyValues[i].getValue();
        }
        update("REPLACE INTO `" + table + "` (" + String.join(", ", columns) + ") VALUES (" + String.join(", ", Collections.nCopies(values.length, "?")) + ")", values);
    }

    private void update(String sql, Object... values) {
        try (PreparedStatement ps = getConnection().prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        } catch (SQLException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
