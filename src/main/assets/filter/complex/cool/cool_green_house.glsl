precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	gl_FragColor = vec4(c.r * 0.9, min(c.g * 1.15, 1.0), c.b * 0.9, c.a);
}
