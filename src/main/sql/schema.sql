-- Hotel database schema: the tables and columns that the login job reads and writes
-- (loginclass loginQuery2, getHotel, updateUser). Re-runnable; holds no rows.

-- Hotels; admin_id is the lock cloud user id (uid) of the hotel's administrator.
CREATE TABLE IF NOT EXISTS establecimientos (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  admin_id INT NOT NULL DEFAULT 0,
  hname VARCHAR(255) NOT NULL DEFAULT '',
  htelf VARCHAR(64) NOT NULL DEFAULT '',
  haddress VARCHAR(255) NOT NULL DEFAULT '',
  hweb VARCHAR(255) NOT NULL DEFAULT '',
  hemail VARCHAR(255) NOT NULL DEFAULT '',
  KEY (admin_id)
) DEFAULT CHARSET = utf8mb4;

-- Guests and staff of a hotel. localizador is the booking reference typed at login (the app's INSERTs
-- leave it to the database); secrethash is the lower-case SHA-1 hex of the password; tipo is
-- P owner, S service, E emergency, G global, A admin, anything else (H) a guest; passwordapi is the
-- lock cloud password as crypdecryp encodes it ('' = no API sign-in); fecini/fecfin bound the stay
-- (NULL = permanent).
CREATE TABLE IF NOT EXISTS rap_usuario_cld (
  localizador INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  hotel_id INT NOT NULL,
  usuario VARCHAR(64) NOT NULL DEFAULT '',
  secrethash CHAR(40) NOT NULL,
  tipo CHAR(1) NOT NULL DEFAULT 'H',
  fecini DATETIME NULL,
  fecfin DATETIME NULL,
  apiusername VARCHAR(255) NOT NULL DEFAULT '',
  passwordapi VARCHAR(255) NOT NULL DEFAULT '',
  KEY (hotel_id)
) DEFAULT CHARSET = utf8mb4;

-- App users and the lock cloud user name each one signs in with.
CREATE TABLE IF NOT EXISTS users (
  uid VARCHAR(255) NOT NULL PRIMARY KEY,
  userapi VARCHAR(255) NOT NULL DEFAULT ''
) DEFAULT CHARSET = utf8mb4;

-- The hotel log (logsclass.insertLog): an event of a hotel, its type, the user, when (fecha, hora) and its text.
CREATE TABLE IF NOT EXISTS log_cld (
  hotel_id INT NOT NULL,
  Tipo VARCHAR(64) NOT NULL DEFAULT '',
  usuario VARCHAR(64) NOT NULL DEFAULT '',
  fecha DATE NULL,
  hora TIME NULL,
  cadena TEXT,
  KEY (hotel_id)
) DEFAULT CHARSET = utf8mb4;

-- A hotel's gateways (gwlist's filter and paging paths): descripcion is the gateway's name, rapgatewayid its
-- lock cloud gatewayId ('' = not initialised yet), raplockid a lock of the lock cloud it reaches.
CREATE TABLE IF NOT EXISTS gateway_cld (
  hotel_id INT NOT NULL,
  descripcion VARCHAR(255) NOT NULL DEFAULT '',
  rapgatewayid VARCHAR(64) NOT NULL DEFAULT '',
  raplockid VARCHAR(64) NOT NULL DEFAULT '',
  KEY (hotel_id)
) DEFAULT CHARSET = utf8mb4;

-- The single-use online unlock links (sendekey): the link's key (url_key), its lock, uses and period.
CREATE TABLE IF NOT EXISTS gw_links (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  clientid VARCHAR(255) NOT NULL DEFAULT '',
  token VARCHAR(255) NOT NULL DEFAULT '',
  lockid INT NOT NULL,
  usos_max INT NOT NULL DEFAULT 1,
  fechaini DATETIME NOT NULL,
  fechafin DATETIME NOT NULL,
  url_key VARCHAR(16) NOT NULL,
  KEY (url_key)
) DEFAULT CHARSET = utf8mb4;

-- The countries' telephone prefixes that sendekey offers for a phone receiver (database lambdas).
CREATE DATABASE IF NOT EXISTS lambdas;
CREATE TABLE IF NOT EXISTS lambdas.prefijos_telf (
  id INT NOT NULL PRIMARY KEY,
  pais VARCHAR(64) NOT NULL,
  prefijo VARCHAR(8) NOT NULL
) DEFAULT CHARSET = utf8mb4;
INSERT IGNORE INTO lambdas.prefijos_telf (id, pais, prefijo) VALUES (1, 'Spain', '34'), (2, 'Portugal', '351'),
  (3, 'France', '33'), (4, 'United Kingdom', '44'), (5, 'Germany', '49'), (6, 'Italy', '39'), (7, 'United States', '1');

-- Bookings, staff and the COVID-19 report (calendario, crearreserva, usuarios, covid).
-- nombrecompleto is the "Surname, Name" of a staff user ('' = not listed).
ALTER TABLE rap_usuario_cld ADD COLUMN IF NOT EXISTS nombrecompleto VARCHAR(255) NOT NULL DEFAULT '';

-- A booking; remitente is the lock cloud uid of the user who made it, locknames the JSON array of its lock ids.
CREATE TABLE IF NOT EXISTS reservas (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  hotel_id INT NOT NULL,
  fechaini DATETIME NOT NULL,
  fechafin DATETIME NOT NULL,
  remitente VARCHAR(64) NOT NULL,
  locknames TEXT NOT NULL,
  nombrecompleto VARCHAR(255) NOT NULL DEFAULT '',
  referencia VARCHAR(16) NOT NULL DEFAULT ''
) DEFAULT CHARSET = utf8mb4;

-- A staff user's passcodes (password as crypdecryp encodes it) and MiFare cards ('' = not encoded yet);
-- the zero date in fecfin is permanent. Sync custom passcodes (updatectmpass) keeps in passwordid the lock cloud's
-- keyboardPwdId of each passcode it has written into a lock.
CREATE TABLE IF NOT EXISTS pass_master_cld (
  hotel_id INT NOT NULL,
  localizador VARCHAR(64) NOT NULL,
  fecini DATETIME NOT NULL,
  fecfin DATETIME NOT NULL,
  password VARCHAR(255) NOT NULL,
  KEY (localizador)
) DEFAULT CHARSET = utf8mb4;
ALTER TABLE pass_master_cld ADD COLUMN IF NOT EXISTS passwordid VARCHAR(32) NOT NULL DEFAULT '';

CREATE TABLE IF NOT EXISTS cards_cld (
  hotel_id INT NOT NULL,
  localizador VARCHAR(64) NOT NULL,
  fecini DATETIME NOT NULL,
  fecfin DATETIME NOT NULL,
  cardno VARCHAR(64) NOT NULL DEFAULT '',
  KEY (localizador)
) DEFAULT CHARSET = utf8mb4;

-- The hotels as the COVID-19 report names them: the report (XML) lands on the hotel's row.
ALTER TABLE establecimientos ADD COLUMN IF NOT EXISTS positivo_covid TEXT NULL;
CREATE OR REPLACE VIEW hoteles AS SELECT id, positivo_covid FROM establecimientos;

-- The hotel's mechatronic (Rayonics) site codes that its keys are written with ('' = the hotel has no such site).
ALTER TABLE establecimientos ADD COLUMN IF NOT EXISTS regcode VARCHAR(32) NOT NULL DEFAULT '';
ALTER TABLE establecimientos ADD COLUMN IF NOT EXISTS syscode VARCHAR(32) NOT NULL DEFAULT '';
